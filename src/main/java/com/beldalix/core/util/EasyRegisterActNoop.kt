/*
 * A zero-argument function that does nothing, for slots that require some Function0.
 */
package com.beldalix.core.util

internal object EasyRegisterActNoop : Function0<Unit> {
    override fun invoke() { }
}
