/*
 * Single-method contract: await, taking no arguments and returning nothing.
 */
package app.payment;

public interface Awaitable {
    void await();
}
