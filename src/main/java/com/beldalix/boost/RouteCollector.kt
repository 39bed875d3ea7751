/*
 * Collects route, activity and web registration callbacks and hands the first three to
 * RouteCollectorGenerated. Calling ready() runs register() and then adds a WebRouteHandler as
 * middleware, with no top domains, under the key "WebPageRouteEventCollector".
 */
package com.beldalix.boost

import android.app.Activity
import android.content.Context
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.ReadyCallback
import com.beldalix.core.ibasics.SdkInitializer

internal class RouteCollector(
    val ctx: Context,
    override val registerFun: (String, suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any?) -> Unit,
    override val registerAct: (
        action: String,
        cls: Class<out Activity>
    ) -> Unit,
    val registerWeb: (url: String, title: String) -> Unit,
    val addMiddleWare: (
        middleware: SdkInitializer,
        topDomains: Array<String>?,
        key: String
    ) -> Unit,
) : RouteCollectorGenerated(
    registerFun,
    registerAct,
    registerWeb
), ReadyCallback, Navigation {

    override fun ready() {
        register()
        // Each ready() call creates a new handler instance.
        addMiddleWare.invoke(WebRouteHandler(), null, "WebPageRouteEventCollector")
    }
}
