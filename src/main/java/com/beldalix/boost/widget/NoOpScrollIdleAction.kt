/*
 * Scroll idle action that does nothing, for places that need a callback.
 */
package com.beldalix.boost.widget

object NoOpScrollIdleAction: ()->Unit {
    override fun invoke() {}
}
