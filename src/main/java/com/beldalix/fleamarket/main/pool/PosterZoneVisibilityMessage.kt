/*
 * Formats the poster zone visibility value for logging, and a null value prints as null.
 */
package com.beldalix.fleamarket.main.pool

internal class PosterZoneVisibilityMessage(private val value: Int?) : () -> String {
    override fun invoke(): String = "PosterZoneVisibility: $value"
}
