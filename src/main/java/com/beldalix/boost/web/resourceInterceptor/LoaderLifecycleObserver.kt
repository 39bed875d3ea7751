/*
 * Ties a WebImageLoader to a lifecycle. On resume it logs the loader and schedules a LoaderKeeper
 * check. On destroy it destroys the loader, unregisters itself from the loader's webView lifecycle
 * and schedules a check so stale entries can be dropped.
 */
package com.beldalix.boost.web.resourceInterceptor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.beldalix.core.util.DebugLogger

internal class LoaderLifecycleObserver(
    private val loader: WebImageLoader
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                DebugLogger.log("WebImageLoader=>${loader.url}", false) { "loader=$loader" }
                LoaderKeeper.schedule()
            }
            Lifecycle.Event.ON_DESTROY ->
                loader.run {
                    destroy()
                    webView.lifecycle.removeObserver(this@LoaderLifecycleObserver)
                    LoaderKeeper.schedule()
                }
            else -> {}
        }
    }
}
