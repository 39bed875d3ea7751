/*
 * Message supplier that always returns the fixed foreground text.
 */
package com.beldalix.basics.runner

internal object ForegroundLog:()->String{
    override fun invoke(): String {
        return "Foreground"
    }
}
