/*
 * Lets a Future be cancelled through the Cancelable interface, logging its tag before cancelling.
 * EMPTY wraps no future, so cancelling it does nothing.
 */
package app.request;

import common.Logger2;

import java.util.concurrent.Future;

public final class FutureCancelable implements Cancelable {
    public static final FutureCancelable EMPTY = new FutureCancelable(null, null);

    public final Future future;
    public final String tag;

    public FutureCancelable(Future future, String tag) {
        this.future = future;
        this.tag = tag;
    }

    @Override
    public void cancel() {
        Future future = this.future;
        if (future != null) {
            Object[] args = new Object[0];
            Logger2.log("awcn.FutureCancelable", "cancel request", this.tag, args);
            // Passing true also interrupts the task if it is already running.
            future.cancel(true);
        }
    }
}
