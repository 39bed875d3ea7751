/*
 * Callback that turns a finished task into a value and may throw IOException.
 */
package tasks;

import java.io.IOException;

public interface Continuation2 {
    Object then(Task task) throws IOException;
}
