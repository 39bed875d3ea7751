/*
 * Copies a fixed tracking-argument map into the map it is given, replacing values under matching
 * keys.
 */
package com.beldalix.fleamarket.main.home

internal class BindClickUtArgs(
    private val utArgs: MutableMap<String, String>
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick.putAll(utArgs)
    }
}
