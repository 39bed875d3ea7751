/*
 * Receives either every task value keyed by id, or one error.
 */
package app.task;

import java.util.HashMap;

public interface TaskCallback {
  void onAllComplete(HashMap<String, Object> merged);

  void onTasksHasError(Throwable error);
}
