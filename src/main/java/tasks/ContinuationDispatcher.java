/*
 * Links a finished source task to a dependent TaskImpl. On completion, onComplete hands a
 * RunnableTask built from this dispatcher and the finished task to the stored executor, so the
 * follow-up work runs there and not on the completing thread. The success, failure and cancel
 * callbacks copy that outcome onto the dependent task.
 */
package tasks;

import checkout.RunnableTask;

import java.util.concurrent.Executor;

public final class ContinuationDispatcher implements CompletionListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final int kind;
    public final Executor executor;
    public final Continuation2 continuation;
    public final TaskImpl task;

    public ContinuationDispatcher(Executor executor, Continuation2 continuation, TaskImpl task, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        Executor executor = this.executor;
        // Only two paths exist: kind 0 posts one RunnableTask variant, and every other kind value
        // posts the other.
        switch (kind) {
            case 0:
                executor.execute(new RunnableTask(26, this, task));
                return;
            default:
                executor.execute(new RunnableTask(27, this, task));
                return;
        }
    }

    @Override
    public final void onCanceled() {
        this.task.setCanceled();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.task.setException(exception);
    }

    @Override
    public final void onSuccess(Object result) {
        this.task.setResult(result);
    }
}
