package app.bus;

import coil.disk.d_2;

import app.shared.MultiHolder;

public abstract class BusSubscriber {
    public abstract String[] getActionNames();

    public abstract d_2 handleMessage(MultiHolder eventBus, d_2 message);

    /**
     * Returning true makes this subscriber replace all others for its actions when it registers.
     */
    public boolean shouldReplace() {
        return false;
    }

    /**
     * Subscribers with the same non-empty key receive each message only once per send.
     */
    public String getGroupKey() {
        return null;
    }
}
