/*
 * Producer side of a TaskImpl: it owns one task, and its set methods complete that task with a
 * result or an exception. The try variants act only if the task is not yet complete. They check
 * and set the completion flag under the task's lock, then flush the queued listeners.
 */
package tasks;

import util.Checks;

public final class TaskCompletionSource {
    public final TaskImpl task = new TaskImpl();

    public final void setException(Exception exception) {
        this.task.setException(exception);
    }

    public final void setResult(Object result) {
        this.task.setResult(result);
    }

    public final boolean trySetException(Exception exception) {
        TaskImpl task = this.task;
        Object lock;
        task.getClass();
        Checks.checkNotNull(exception, "Exception must not be null");
        lock = task.lock;
        synchronized (lock) {
            // A second completion attempt leaves the first outcome in place and returns false.
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners are notified outside the lock.
        task.listenerQueue.flush(task);
        return true;
    }

    public final void trySetResult(Object result) {
        TaskImpl task = this.task;
        Object lock;
        lock = task.lock;
        synchronized (lock) {
            if (task.complete) return;
            task.complete = true;
            task.result = result;
        }
        task.listenerQueue.flush(task);
    }
}
