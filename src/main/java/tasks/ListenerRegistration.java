/*
 * Wraps one user listener with an executor so that task completion callbacks are delivered on that
 * executor. The constructor used fixes kind, and onComplete uses kind to decide whether the task's
 * outcome fits the listener. Kind 0 fires on cancel, 1 on any completion, 2 on failure that is not
 * a cancel, and 3 on success. Kind 4 instead carries a success continuation and a dependent task.
 * The success, failure and cancel methods forward an outcome to listener when it holds a TaskImpl.
 */
package tasks;

import checkout.RunnableTask;

import java.util.concurrent.Executor;

public final class ListenerRegistration implements CompletionListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final int kind;
    /**
     * For kinds 0 to 3 this is a fresh object guarding reads of listener; the kind 4 constructor
     * stores the SuccessContinuation here instead.
     */
    public final Object lock;
    public final Executor executor;
    /**
     * The listener to notify, or for kind 4 the dependent TaskImpl that receives the
     * continuation's outcome.
     */
    public final Object listener;

    public ListenerRegistration(androidx.camera.core.impl.utils.executor.a executor, OnCanceledListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                if (((TaskImpl) task).canceled) {
                    Object lock;
                    lock = this.lock;
                    // The null check holds the lock, but execute is called after it is released;
                    // TaskActionRunnable case 0 checks listener again under the same lock before
                    // calling onCanceled.
                    synchronized (lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new TaskActionRunnable(this, 0));
                }
                return;
            case 1:
                Object lock1;
                lock1 = this.lock;
                synchronized (lock1) {
                    if (this.listener == null) {
                        return;
                    }
                }
                this.executor.execute(new RunnableTask(28, this, task));
                return;
            case 2:
                // Failure listeners fire only when the task neither succeeded nor was canceled, so
                // a canceled task never reaches an OnFailureListener.
                if (!task.isSuccessful() && !((TaskImpl) task).canceled) {
                    Object lock2;
                    lock2 = this.lock;
                    synchronized (lock2) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new RunnableTask(29, this, task));
                }
                return;
            case 3:
                if (task.isSuccessful()) {
                    Object lock3;
                    lock3 = this.lock;
                    synchronized (lock3) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new CallbackRunnable(0, this, task));
                }
                return;
            // Kind 4 schedules work on every completion, with no outcome check and no listener
            // null check at this point.
            default:
                CallbackRunnable runnable = new CallbackRunnable(1, this, task);
                this.executor.execute(runnable);
                return;
        }
    }

    /**
     * Casts listener to TaskImpl, which is what the kind 4 constructor stores; onFailure and
     * onSuccess rely on the same cast.
     */
    @Override
    public final void onCanceled() {
        ((TaskImpl) this.listener).setCanceled();
    }

    @Override
    public final void onFailure(Exception exception) {
        ((TaskImpl) this.listener).setException(exception);
    }

    @Override
    public final void onSuccess(Object result) {
        ((TaskImpl) this.listener).setResult(result);
    }

    public ListenerRegistration(Executor executor, OnCompleteListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerRegistration(Executor executor, OnFailureListener listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerRegistration(Executor executor, OnSuccessListener listener) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * No lock object is created for this kind; lock carries the continuation, and listener carries
     * the task to complete.
     */
    public ListenerRegistration(Executor executor, SuccessContinuation successContinuation, TaskImpl task) {
        this.kind = 4;
        this.executor = executor;
        this.lock = successContinuation;
        this.listener = task;
    }
}
