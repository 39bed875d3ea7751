/*
 * Holds the state that the request tasks share for one request: the request, its log id, the
 * finish listener, the primary and backup task slots and the pending timeout handle.
 */
package app.request.task;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callback.FinishListener;
import anetwork.channel.entity.e_2;

public final class RequestContext {
    public final e_2 request;
    public final String logId;
    /**
     * guards that the listener is finished only once.
     */
    public volatile AtomicBoolean started = new AtomicBoolean();

    public volatile TimeoutTask primaryTask = null;

    public volatile MultiPathTask backupTask = null;

    public FinishListener listener;

    public volatile ScheduledFuture timeoutFuture = null;


    public RequestContext(e_2 request, FinishListener listener){
        this.request = request;
        this.logId = request.i;
        this.listener = listener;
    }

    /**
     * Reads the volatile field once into a local, so a concurrent clear cannot null it between the
     * check and the cancel; passing true lets a running timeout be interrupted.
     */
    public final void cancelTimeout(){
        ScheduledFuture future = timeoutFuture;
        if(future != null){
            future.cancel(true);
            timeoutFuture = null;
        }
    }
}
