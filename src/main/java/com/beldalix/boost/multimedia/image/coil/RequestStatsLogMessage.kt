/*
 * Supplies a prebuilt string to the logger, returning it unchanged on each call.
 */
package com.beldalix.boost.multimedia.image.coil

internal class RequestStatsLogMessage(
    private val logMessage: String
) : () -> String {

    override fun invoke(): String = logMessage
}
