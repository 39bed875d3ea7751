package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the vibrate route once.
 */
object InteractModule {
    init {
        WebApiRegister.register("modulecenter://interact/vibrate") { host, params -> InteractVibrate()(host, params) }
    }
}
