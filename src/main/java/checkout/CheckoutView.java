/*
 * Concrete CheckoutSdk that passes its activity and CheckoutOptions straight to the superclass.
 */
package checkout;

import android.app.Activity;

public final class CheckoutView extends CheckoutSdk {
	public CheckoutView(Activity activity, CheckoutOptions options) {
		super(activity, options);
	}
}
