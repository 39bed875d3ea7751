/*
 * Message supplier that always returns the fixed background text.
 */
package com.beldalix.basics.runner

internal object BackgroundLog:()->String{
    override fun invoke(): String {
        return "Background"
    }
}
