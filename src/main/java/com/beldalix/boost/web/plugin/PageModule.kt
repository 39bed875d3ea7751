/*
 * Binds five page URIs, each passing the host and params straight to a top-level function. The
 * last URI segment and the function name differ, for example lifecycleState goes to pageState.
 */
package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the page routes once.
 */
object PageModule {
    init {
        WebApiRegister.register("modulecenter://page/renderReceipt") { host, params -> pageReceipt(host, params) }
        WebApiRegister.register("modulecenter://page/heartbeatRsp") { host, params -> pageHeartbeat(host, params) }
        WebApiRegister.register("modulecenter://page/takeDomScreenshot") { host, params -> domScreenshot(host, params) }
        WebApiRegister.register("modulecenter://page/lifecycleState") { host, params -> pageState(host, params) }
        WebApiRegister.register("modulecenter://page/setPageBack") { host, params -> overridePageBack(host, params) }
    }
}
