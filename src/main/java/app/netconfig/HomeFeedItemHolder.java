/*
 * Timeout task that fires at most once for a pending session request. When run, it takes the
 * registered callback out of the request's shared timeout-callback collection and then invokes its
 * timeout handler.
 */
package app.netconfig;

import app.request.task.TimeoutCallback;
import app.util.Logger2;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HomeFeedItemHolder implements Runnable {
    public final SceneModel2 sessionRequest;
    public TimeoutCallback callback;
    public final AtomicBoolean fired;

    public HomeFeedItemHolder(SceneModel2 sessionRequest, TimeoutCallback taskCallback) {
        this.sessionRequest = sessionRequest;
        this.callback = null;
        this.fired = new AtomicBoolean(false);
        this.callback = taskCallback;
    }

    @Override
    public final void run() {
        // The compare-and-set lets only the first run proceed, so repeated or concurrent
        // executions cannot notify the callback twice.
        if (this.fired.compareAndSet(false, true)) {
            Logger2.info("awcn.SessionRequest", "get session timeout", null);
            // Other threads may change this collection, so removal locks on the same object that
            // guards it.
            synchronized (this.sessionRequest.timeoutCallbacks) {
                this.sessionRequest.timeoutCallbacks.remove(this.callback);
            }
            this.callback.onTimeout();
        }
    }
}
