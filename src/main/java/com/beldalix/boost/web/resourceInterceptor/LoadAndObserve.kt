/*
 * Starts the load on the shared scope, then runs observe on the main thread without waiting for
 * the load; a dead loader is destroyed instead.
 */
package com.beldalix.boost.web.resourceInterceptor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend inline fun WebImageLoader.loadAndObserve(
    crossinline load: suspend () -> Any?,
    crossinline observe: Function0<Unit>
) {
    if (isAlive) {
        job = WebImageLoader.scope.launch {
            load()
        }
        withContext(Dispatchers.Main) {
            observe()
        }
    } else destroy()
}
