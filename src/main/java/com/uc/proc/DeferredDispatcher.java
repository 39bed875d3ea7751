/*
 * Delivers mode-change and process-gone notifications to a single listener. While no listener is
 * set, each call is queued as a runnable, and setListener replays the queue in arrival order. The
 * synchronized methods guard the listener and the queue with the object's lock. The dispatchNow
 * variants read the listener without locking and drop the call if it is null.
 */
package com.uc.proc;

import java.util.Iterator;
import java.util.Vector;

final class DeferredDispatcher {
    private LoginStatusCollector listener;
    private Vector pending = null;

    private DeferredDispatcher() {
    }

    /**
     * The int argument is ignored; this constructor only forwards to the private one.
     */
    public DeferredDispatcher(int i) {
        this();
    }

    public final synchronized void setListener(LoginStatusCollector loginStatusCollector) {
        this.listener = loginStatusCollector;
        // Flush events queued before a listener was available
        if (this.pending != null) {
            Iterator it = this.pending.iterator();
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
            // Clearing the queue after replay keeps a later setListener call from delivering the
            // same events twice.
            this.pending = null;
        }
    }

    public final synchronized void dispatchOrQueue(int event, int mode) {
        if (this.listener == null) {
            // The queued runnable calls dispatchNow when replayed, so it reaches whichever
            // listener is set at that moment.
            Runnable runnable = () -> dispatchNow(event, mode);
            if (this.pending == null) {
                this.pending = new Vector();
            }
            this.pending.add(runnable);
        } else {
            this.listener.onRealModeChanged(event, mode);
        }
    }

    public final void dispatchNow(int event, int mode) {
        LoginStatusCollector loginStatusCollector = this.listener;
        if (loginStatusCollector != null) {
            loginStatusCollector.onRealModeChanged(event, mode);
        }
    }

    public final void dispatchNowWithFlag(int event, boolean flag, int mode) {
        LoginStatusCollector loginStatusCollector = this.listener;
        if (loginStatusCollector != null) {
            loginStatusCollector.onProcessGone(event, flag, mode);
        }
    }

    public final synchronized void dispatchOrQueueWithFlag(int event, boolean flag, int mode) {
        if (this.listener == null) {
            Runnable runnable = () -> dispatchNowWithFlag(event, flag, mode);
            if (this.pending == null) {
                this.pending = new Vector();
            }
            this.pending.add(runnable);
        } else {
            this.listener.onProcessGone(event, flag, mode);
        }
    }
}
