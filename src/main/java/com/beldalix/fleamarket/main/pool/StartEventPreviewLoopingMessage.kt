/*
 * A function object that returns the fixed text startEventPreviewLooping on every call.
 */
package com.beldalix.fleamarket.main.pool

internal object StartEventPreviewLoopingMessage : () -> String {
    override fun invoke(): String = "startEventPreviewLooping"
}
