/*
 * Function object that returns the constant text "onStopped" on every call.
 */
package com.beldalix.boost.virtualdisplay

internal object OnStoppedMessage: () -> String {
    override fun invoke(): String {
        return "onStopped"
    }
}
