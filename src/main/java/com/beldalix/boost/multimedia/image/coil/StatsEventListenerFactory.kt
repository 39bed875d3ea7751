/*
 * Gives every OkHttp call its own StatsEventListener sharing one callback, so the timestamps of
 * different calls never mix.
 */
package com.beldalix.boost.multimedia.image.coil

import okhttp3.Call
import okhttp3.EventListener

class StatsEventListenerFactory(private val onStatsCollected: (RequestStats) -> Unit) : EventListener.Factory {
    override fun create(call: Call): EventListener {
        return StatsEventListener(onStatsCollected)
    }
}
