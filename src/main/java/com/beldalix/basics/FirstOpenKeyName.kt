/*
 * Supplies the same constant key name string each time it is invoked.
 */
package com.beldalix.basics

internal object FirstOpenKeyName : () -> String {
    override fun invoke(): String = "first_open_ut"
}
