/*
 * Function object that returns the constant text "onResumed" on every call.
 */
package com.beldalix.boost.virtualdisplay

internal object OnResumedMessage: () -> String {
    override fun invoke(): String {
        return "onResumed"
    }
}
