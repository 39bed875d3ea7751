/*
 * A single-method contract for stopping some pending piece of work.
 */
package app.request;

public interface Cancelable {
    void cancel();
}
