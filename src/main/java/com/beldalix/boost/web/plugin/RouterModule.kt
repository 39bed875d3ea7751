/*
 * Binds six router URIs. Every call creates a fresh handler object and invokes it with the host
 * and params, so handlers are not shared between requests.
 */
package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the router routes once.
 */
object RouterModule {
    init {
        WebApiRegister.register("modulecenter://router/open") { host, params -> OpenRouteHandler()(host, params) }
        WebApiRegister.register("modulecenter://router/openWeb") { host, params -> OpenWebHandler()(host, params) }
        WebApiRegister.register("modulecenter://router/openUrl") { host, params -> OpenUrlHandler()(host, params) }
        WebApiRegister.register("modulecenter://router/pop") { host, params -> PopupHandler()(host, params) }
        WebApiRegister.register("modulecenter://router/registerResult") { host, params -> RegisterResultHandler()(host, params) }
        // openSystemPage is served by AppSettingsHandler, whose name does not echo the URI
        // segment.
        WebApiRegister.register("modulecenter://router/openSystemPage") { host, params -> AppSettingsHandler()(host, params) }
    }
}
