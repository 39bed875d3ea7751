package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the share routes once.
 */
object ShareModule {
    init {
        WebApiRegister.register("modulecenter://share/facebook") { host, params -> FacebookShareHandler(host, params) }
        WebApiRegister.register("modulecenter://share/instagram") { host, params -> InstagramShareHandler(host, params) }
    }
}
