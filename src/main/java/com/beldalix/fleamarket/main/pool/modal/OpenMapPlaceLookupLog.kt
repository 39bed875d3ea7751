/*
 * Builds the log line announcing a place detail lookup for a place ID.
 */
package com.beldalix.fleamarket.main.pool.modal

internal class OpenMapPlaceLookupLog(private val placeId: String) : () -> String {

    override fun invoke(): String {
        return "Try to get place detail for placeId: $placeId"
    }

}
