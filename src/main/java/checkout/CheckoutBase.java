/*
 * Abstract SdkConfig subtype with no members of its own, extended by CheckoutOptions.
 */
package checkout;

import config.SdkConfig;

public abstract class CheckoutBase extends SdkConfig {


}
