// Stand-in for the hosted checkout SDK's session configuration (sessionconfig.*; the SDK isn't in the tree).
package sessionconfig

import org.json.JSONObject

class PaymentProductInfo {
    val productScene: String? = null
    val categoryType: String? = null
    val version: String? = null
}

class SwitchConfig(val version: String?, val condition: String?, val value: JSONObject?)

class ActionConfig(val signAgreement: Any?, val switchConfig: SwitchConfig?, val skipSdkQuery: Boolean)

class SecurityConfig(val initParams: Any?)
