/*
 * Runs the given suspending block directly; no dispatcher switch happens here.
 */
package com.beldalix.boost

private suspend fun globalRunUiBody(block: suspend () -> Unit) {
    block()
}
