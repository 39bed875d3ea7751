/*
 * Runnable that logs one event on the host's monitor when run: code 2, named
 * ATTACHED_TO_AWCONTENTS in ProcEventNames, when the message's arg2 is 1, otherwise code 31,
 * DETACHED_FROM_AWCONTENTS.
 */
package com.uc.proc;

final class ProcMessageTask implements Runnable {
    private final ProcMsg message;
    private final ChildProcess host;

    @Override
    public final void run() {
        ProcMsg message = this.message;
        ChildProcess host = this.host;
        int event = ServiceMonitor.NONE;
        int i = message.arg2;
        event = i == 1 ? 2 : 31;
        host.monitor.logEvent(event);
    }

    public ProcMessageTask(ProcMsg message, ChildProcess host) {
        this.message = message;
        this.host = host;
    }
}
