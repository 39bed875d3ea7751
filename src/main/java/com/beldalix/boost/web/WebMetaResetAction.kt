/*
 * Invoking it removes the captured block from the session's listeners collection.
 */
package com.beldalix.boost.web

internal class WebMetaResetAction(
    private val session: WebMeta,
    private val block: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        session.listeners.remove(block)
    }
}
