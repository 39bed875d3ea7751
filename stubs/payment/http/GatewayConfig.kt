// Stand-in for the hosted checkout SDK's gateway settings and HTTP agent (payment.http.*; the SDK's own
// versions stay out of the build): they keep what the checkout screen sets; no request is sent.
package payment.http

import checkout.CheckoutOptions

class HttpOptions {
    var env: String? = null
    var host: String? = null
}

class GatewayConfig {
    var sandbox = false
    var configuration: CheckoutOptions? = null
    val httpOptions = HttpOptions()
    var requestHost: String? = null
    var groupId: String? = null
    var notRedirect = false

    companion object {
        private val instance = GatewayConfig()

        @JvmStatic fun getInstance() = instance
    }
}

class HttpAgent {
    var okHttpDisabled = false
        private set
    val interceptors = ArrayList<Any>()

    fun setDisableOkHttp(disable: Boolean) {
        okHttpDisabled = disable
    }

    companion object {
        private val instance = HttpAgent()

        @JvmStatic fun getInstance() = instance
    }
}
