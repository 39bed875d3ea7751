/*
 * Binds three tracking URIs. Each lambda runs inside with(UserTrack), putting UserTrack in scope
 * while it calls updatePage, pageEvent or globalEvent on host with the params.
 */
package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the tracking routes once.
 */
object UserTrackModule {
    init {
        WebApiRegister.register("modulecenter://ut/pageUpdate") { host, params -> with(UserTrack) { host.updatePage(params) } }
        WebApiRegister.register("modulecenter://ut/pageEvent") { host, params -> with(UserTrack) { host.pageEvent(params) } }
        WebApiRegister.register("modulecenter://ut/gaEvent") { host, params -> with(UserTrack) { host.globalEvent(params) } }
    }
}
