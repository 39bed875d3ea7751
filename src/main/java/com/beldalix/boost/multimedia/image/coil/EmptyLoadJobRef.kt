/*
 * Each call returns a fresh, never-completed deferred, so callers never share one instance.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlinx.coroutines.CompletableDeferred

internal object EmptyLoadJobRef : () -> CompletableDeferred<*> {

    override fun invoke(): CompletableDeferred<*> = CompletableDeferred<Any?>()
}
