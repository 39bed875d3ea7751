/*
 * Supplies the constant text onRenderProcessReady; it holds no state.
 */
package com.beldalix.boost.web

internal object RenderProcessReadyMessage : () -> String {
    override fun invoke(): String = "onRenderProcessReady"
}
