/*
 * A function object that returns the fixed text stopEventPreviewLooping on every call.
 */
package com.beldalix.fleamarket.main.pool

internal object StopEventPreviewLoopingMessage : () -> String {
    override fun invoke(): String = "stopEventPreviewLooping"
}
