package com.beldalix.boost.web

/**
 * Fixed message with no captured state, so a single shared object.
 */
internal object ProcessGoneHandlerOnRenderProcessReady1 : () -> String {
    override fun invoke(): String = "onRenderProcessReady"
}
