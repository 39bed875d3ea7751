/*
 * Holds one task's outcome; when failed is true, value holds the throwable.
 */
package app.task;

public final class TaskResult {
  public final boolean failed;
  public final Object value;

  public TaskResult(boolean failed, Object value) {
    this.failed = failed;
    this.value = value;
  }
}
