/*
 * Gathers per-task results keyed by task id and, once every expected id has one, notifies the
 * callback. It reports either the failing throwable or a map of each id to its value. Callers
 * store a TaskResult in results and then call mergeAndNotify, which returns silently while any
 * result is missing.
 */
package app.task;

import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MultiCallbackMerger {
  public final HashMap<String, TaskResult> results;
  public final List<String> taskIds;
  public final TaskCallback callback;

  public MultiCallbackMerger(ArrayList<String> taskIds, TaskCallback callback) {
    this.taskIds = taskIds;
    this.results = new HashMap<>(taskIds.size());
    this.callback = callback;
  }

  public final void mergeAndNotify() {
    boolean hasError = false;
    Throwable error = null;

    // wait until every task has reported a result
    for (String taskId : this.taskIds) {
      TaskResult result = this.results.get(taskId);
      if (result == null) {
        // A missing id means not every task has reported yet, so nothing is sent.
        return;
      }

      if (result.failed) {
        hasError = true;
        // Each failure overwrites error, so with several failures the last in taskIds order is
        // reported.
        error = (Throwable) result.value;
      }
    }

    TaskCallback callback = this.callback;
    if (hasError) {
      // all complete but has error
      callback.onTasksHasError(error);
      return;
    }

    HashMap<String, Object> merged = new HashMap<>(taskIds.size());
    for (String taskId : this.taskIds) {
      TaskResult result = this.results.get(taskId);
      if (result != null && !result.failed) {
        merged.put(taskId, result.value);
      }
    }

    // all complete
    callback.onAllComplete(merged);
  }

  /**
   * Records the failure under the fixed id initWithCallback, then reruns the merge check.
   */
  public final void onInitError(Exception e) {
    Logger2.error("MultiCallbackMerger", "taskId: initWithCallback, error: " + e);
    this.results.put("initWithCallback", new TaskResult(true, e));
    this.mergeAndNotify();
  }
}
