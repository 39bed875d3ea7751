// Stand-in for the hosted checkout SDK's payment session (payment.session.PaymentSession; the SDK's own
// version in src/main/java stays out of the build): the session data is kept as the order gave it. Its
// contents are the checkout gateway's to read, which isn't here, so the session names no product, method
// or flow: every flow check answers no.
package payment.session

import org.json.JSONObject
import paymentmethod.PaymentMethod
import sessionconfig.ActionConfig
import sessionconfig.PaymentProductInfo
import sessionconfig.SecurityConfig

class SessionMeta {
    val productInfo: PaymentProductInfo? = PaymentProductInfo()
    val actionConfig: ActionConfig? = null
    val paymentMethod: PaymentMethod? = PaymentMethod()
    val securityConfig: SecurityConfig? = null
    val merchantId: String? = null
}

class ExtendInfo {
    val disableOkHttp = false
    val monitorEnabled = true
    val queryAheadEnabled = false
    val vaultingApiOptimize = false
}

class PaymentSession(val sessionData: String) {
    val metaData = SessionMeta()
    val region: String? = null
    val json: JSONObject? = null
    private val extend = ExtendInfo()

    fun isValid() = sessionData.isNotBlank()
    fun productInfo(): PaymentProductInfo = metaData.productInfo!!
    fun extendInfo(): ExtendInfo = extend
    fun authType(): String? = null
    fun isFromFastSdk() = false
    fun isAutoDebitWithToken() = false
    fun isDirectPay() = false
    fun isAutoDebitFlow() = false
    fun isEasyPayReady() = false
    fun isAmountConfirmRequired() = false
    fun isSignFlow() = false
    fun shouldDropCategoryType() = false
}
