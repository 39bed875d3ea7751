/*
 * Copies the fixed banner tracking arguments into a click-tracking map when invoked as a function.
 */
package com.beldalix.fleamarket.main.home

class BannerClickArgs(
    private val utArgs: Map<String, String>,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick += utArgs
    }
}
