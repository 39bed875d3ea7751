/*
 * Runs the given suspending block and returns whatever result it produces.
 */
package com.beldalix.boost

private suspend fun globalAsyncBody(block: suspend () -> Any?): Any? {
    return block()
}
