/*
 * Calls the block at once in the current coroutine, without switching dispatcher.
 */
package com.beldalix.core.util

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.runOnMainThreadBlock(block: () -> Unit) {
    block()
}
