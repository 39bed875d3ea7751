/*
 * Concrete, empty CheckoutBase; it is the options type CheckoutView's constructor accepts.
 */
package checkout;

public final class CheckoutOptions extends CheckoutBase {
}
