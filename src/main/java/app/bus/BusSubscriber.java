/*
 * Base type for bus subscribers, giving the action names to register under, the handler, and
 * optional replace and grouping hooks.
 */
package app.bus;


import app.shared.MultiHolder;

public abstract class BusSubscriber {
    public abstract String[] getActionNames();

    public abstract BusMessage handleMessage(MultiHolder eventBus, BusMessage message);

    public boolean shouldReplace() {
        return false;
    }

    public String getGroupKey() {
        return null;
    }
}
