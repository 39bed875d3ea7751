/*
 * Holds one CheckoutSdk reference in a final field set at construction.
 */
package checkout;

public final class CheckoutHolder {
	public final CheckoutSdk sdk;

	public CheckoutHolder(CheckoutSdk sdk) {
		this.sdk = sdk;
	}
}
