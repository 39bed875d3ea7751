/*
 * Clears the owner's samples value to null, and the scope argument is unused.
 */
package com.beldalix.boost.multimedia.component

import kotlinx.coroutines.CoroutineScope

private class ResetSamples(private val owner: ImageCompressCmp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(block: CoroutineScope) {
        owner.samples.value = null
    }
}
