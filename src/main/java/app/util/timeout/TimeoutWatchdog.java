/*
 * Thread that starts from its own constructor and waits up to timeoutMillis on a one-count latch.
 * If the latch is not counted down in time, or the wait is interrupted, it calls the target's
 * onTimeout.
 */
package app.util.timeout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TimeoutWatchdog extends Thread {

    /**
     * Held weakly so the watchdog does not keep its target alive; if the target has been
     * collected, no callback is made.
     */
    public final WeakReference<TimeoutTarget> ownerRef;
    public final long timeoutMillis;
    public final CountDownLatch doneLatch;
    public volatile boolean timedOut;

    public TimeoutWatchdog(TimeoutTarget target, long timeoutMillis) {
        this.ownerRef = new WeakReference<>(target);
        this.timeoutMillis = timeoutMillis;
        // Counting this down before the deadline makes await return true, so onTimeout is not
        // called.
        this.doneLatch = new CountDownLatch(1);
        this.timedOut = false;
        // Starts the wait at once, so the deadline counts from construction.
        this.start();
    }

    @Override
    public final void run() {
        try {
            if (!this.doneLatch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                TimeoutTarget owner = this.ownerRef.get();
                if (owner != null) {
                    owner.onTimeout();
                    // Set only after onTimeout returns, and only when a target was still
                    // reachable.
                    this.timedOut = true;
                }
            }
        } catch (InterruptedException ie) {
            TimeoutTarget owner = this.ownerRef.get();
            if (owner != null) {
                owner.onTimeout();
                this.timedOut = true;
            }
        }

    }
}
