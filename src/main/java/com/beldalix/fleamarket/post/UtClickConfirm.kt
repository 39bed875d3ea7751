/*
 * Puts confirm into a click map as true only when result is true; a false or null result gives
 * false.
 */
package com.beldalix.fleamarket.post

private class UtClickConfirm(private val result: Boolean?) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick["confirm"] = if (result == true) "true" else "false"
    }
}
