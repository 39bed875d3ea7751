/*
 * Runs one step of a request's lifecycle, chosen by mode, against the RequestContext stored in the
 * holder's dex field, which must be of that type or every cast fails. Mode 1 runs the primary
 * task, mode 2 hands off to the processor, mode 0 submits the backup task, and any other mode acts
 * as the timeout.
 */
package app.request.task;

import app.util.Logger2;
import app.util.MessageTable;
import app.concurrent.Executors2;
import app.statistics.StatisticsReporter;
import app.trace.SpanTracer;
import app.media.fetch.CompositeHolder;

import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;

import anetwork.channel.aidl.DefaultFinishEvent;

public final class RequestTask implements Runnable {

    public final CompositeHolder context;

    /**
     * operation mode
     */
    public final int mode;

    public RequestTask(CompositeHolder ctx, int mod) {
        this.mode = mod;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                //run primary task
                ((RequestContext) context.dex).primaryTask.run();
                return;
            case 2:
                //hand the request and its finish listener to the processor
                new com.google.android.gms.cloudmessaging.m_2(this.context, 0, ((RequestContext) context.dex).request.b, ((RequestContext) context.dex).listener).i(((RequestContext) context.dex).request.b, ((RequestContext) context.dex).listener);
                return;
            case 0:
                //check if can run multi-path task
                if (!((RequestContext) context.dex).started.get()) {
                    // Reached only while started is still false, so once the timeout branch has
                    // claimed the request, no backup is submitted; a null or cancelled backup is
                    // skipped too.
                    Logger2.log("anet.UnifiedRequestTask", "[submitMultiPathTask]request is in multi path white list.", ((RequestContext) context.dex).logId);
                    //submit multi-path task
                    if (((RequestContext) context.dex).backupTask != null && !((RequestContext) context.dex).backupTask.cancelled) {
                        Executors2.executor.submit(((RequestContext) context.dex).backupTask);
                    }
                }
                return;
            default:
                //timeout task
                if (((RequestContext) context.dex).started.compareAndSet(false, true)) {
                    RequestStatistic stat = ((RequestContext) context.dex).request.f;
                    // isDone is a separate guard, so the statistic is stamped with -202 and
                    // reported only if nothing completed it first; the listener below is notified
                    // regardless.
                    if (stat.isDone.compareAndSet(false, true)) {
                        stat.statusCode = -202;
                        stat.msg = MessageTable.getMessage(-202);
                        stat.rspEnd = System.currentTimeMillis();
                        SpanTracer.instance.recordEvent(stat.span, "netRspRecvEnd", null);
                        Logger2.log("anet.UnifiedRequestTask", "task time out", ((RequestContext) context.dex).logId, "rs", stat);
                        StatisticsReporter.instance.commit(new ExceptionStatistic(-202, null, stat, null));
                    }
                    // The null checks let cleanup run whether or not each task was ever created;
                    // slots are cleared after cancelling.
                    if (((RequestContext) context.dex).primaryTask != null) {
                        ((RequestContext) context.dex).primaryTask.cancel();
                        ((RequestContext) context.dex).primaryTask = null;
                    }
                    if (((RequestContext) context.dex).backupTask != null) {
                        ((RequestContext) context.dex).backupTask.cancel();
                        ((RequestContext) context.dex).backupTask = null;
                    }
                    ((RequestContext) context.dex).listener.onFinish(new DefaultFinishEvent(-202, null, ((RequestContext) context.dex).request.b));
                }
        }
    }
}
