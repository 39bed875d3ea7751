/*
 * Runs the given suspending block in the caller's coroutine, returning nothing.
 */
package com.beldalix.boost

private suspend fun globalRunBody(block: suspend () -> Unit) {
    block()
}
