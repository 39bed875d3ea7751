/*
 * Binds three ui URIs. Every call creates a new handler object and invokes it with the host and
 * params, so no instance is kept between calls.
 */
package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the three ui routes once.
 */
object UIModule {
    init {
        WebApiRegister.register("modulecenter://ui/toast") { host, params -> ToastHandler()(host, params) }
        WebApiRegister.register("modulecenter://ui/setSoftKeyboardVisible") { host, params -> SoftKeyboardHandler()(host, params) }
        WebApiRegister.register("modulecenter://ui/injectClickEvent") { host, params -> InjectClickHandler()(host, params) }
    }
}
