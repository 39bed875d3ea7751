/*
 * Binds eight os URIs. Each one forwards the params to a member call on host, so host's own
 * methods do the work rather than separate handler objects.
 */
package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the os routes once.
 */
object OSModule {
    init {
        WebApiRegister.register("modulecenter://os/intent") { host, params -> host.openUrl(params) }
        WebApiRegister.register("modulecenter://os/broadcast") { host, params -> host.sendWebBroadcast(params) }
        WebApiRegister.register("modulecenter://os/receive") { host, params -> host.receiveWebBroadcast(params) }
        WebApiRegister.register("modulecenter://os/callMap") { host, params -> host.openMap(params) }
        WebApiRegister.register("modulecenter://os/writeClipboard") { host, params -> host.copyToClipboard(params) }
        WebApiRegister.register("modulecenter://os/readClipboard") { host, params -> host.readClipboard(params) }
        WebApiRegister.register("modulecenter://os/ensureNotificationPermission") { host, params -> host.requestNotificationPermission(params) }
        // This is the only route here that drops params: getNotificationSettings is called with no
        // argument, so anything the page sends is ignored.
        WebApiRegister.register("modulecenter://os/getNotificationSettings") { host, params -> host.getNotificationSettings() }
    }
}
