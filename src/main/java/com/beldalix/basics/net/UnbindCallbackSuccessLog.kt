/*
 * Fixed log text for a successful unbind, returned on each invoke.
 */
package com.beldalix.basics.net

object UnbindCallbackSuccessLog : () -> String {
    override fun invoke() = "unbind success"
}
