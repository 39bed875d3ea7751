/*
 * Builds a log line naming the place ID and the exception message for a failed map open, only when
 * invoked.
 */
package com.beldalix.fleamarket.main.pool.modal


internal class OpenMapFailedLog(
    private val placeId: String,
    private val ex: Throwable,
) : () -> String {

    override fun invoke(): String {
        return StringBuilder()
                .append("Failed to open map app for ")
                .append(placeId)
                .append(", exception: ").append(ex.message).toString()
    }

}
