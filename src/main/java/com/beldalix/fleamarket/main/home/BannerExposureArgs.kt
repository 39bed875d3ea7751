/*
 * Merges the fixed banner tracking arguments into an exposure map; keys already in the map are
 * overwritten by the banner's values.
 */
package com.beldalix.fleamarket.main.home

class BannerExposureArgs(
    private val utArgs: Map<String, String>,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        markExposure += utArgs
    }
}
