package com.beldalix.boost.web.plugin

/**
 * Referencing the object runs both env registrations once.
 */
object EnvModule {
    init {
        WebApiRegister.register("modulecenter://env/googlemap/apikey") { host, params -> EnvApiKey()(host, params) }
        WebApiRegister.register("modulecenter://env/os") { host, params -> EnvInfo()(host, params) }
    }
}
