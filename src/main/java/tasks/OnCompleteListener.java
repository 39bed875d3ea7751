/*
 * Callback receiving a task once it has completed, whatever the outcome.
 */
package tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
