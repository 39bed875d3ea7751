package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the location route once.
 */
object LocationModule {
    init {
        WebApiRegister.register("modulecenter://location/get") { host, params -> handleLocation(host, params) }
    }
}
