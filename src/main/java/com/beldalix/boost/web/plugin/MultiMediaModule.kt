/*
 * Binds five multimedia URIs. Each one maps to a lambda that passes the host and params unchanged
 * to a top-level handler function. The V2 routes have their own URIs and handlers beside select
 * and capture.
 */
package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the media routes once.
 */
object MultiMediaModule {
    init {
        WebApiRegister.register("modulecenter://multimedia/select") { host, params -> selectMediaHandler(host, params) }
        WebApiRegister.register("modulecenter://multimedia/selectV2") { host, params -> selectMediaV2Handler(host, params) }
        WebApiRegister.register("modulecenter://multimedia/capture") { host, params -> captureMediaHandler(host, params) }
        WebApiRegister.register("modulecenter://multimedia/captureV2") { host, params -> captureMediaV2Handler(host, params) }
        WebApiRegister.register("modulecenter://multimedia/upload") { host, params -> uploadMediaHandler(host, params) }
    }
}
