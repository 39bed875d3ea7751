/*
 * Copies the stored tracking arguments into the exposure argument map it receives, overwriting any
 * shared keys.
 */
package com.beldalix.fleamarket.main.home

internal class MarkExposureUtArgs(
    private val utArgs: MutableMap<String, String>
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        markExposure.putAll(utArgs)
    }
}
