/*
 * Maps a successful result to a further TaskImpl to chain work onto.
 */
package tasks;

public interface SuccessContinuation {
    TaskImpl continueWithTask(Object result);
}
