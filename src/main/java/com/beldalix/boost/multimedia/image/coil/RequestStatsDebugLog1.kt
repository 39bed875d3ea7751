package com.beldalix.boost.multimedia.image.coil

internal class RequestStatsDebugLog1(
    private val logMessage: String
) : () -> String {

    /**
     * Returns the prebuilt string unchanged; no formatting happens at log time.
     */
    override fun invoke(): String = logMessage
}
