// Stand-in for the tracking SDK's upload hosts (com.ut.mini.internal): kept, though nothing is uploaded.
package com.ut.mini.internal

import android.content.Context

class UTTeamWork private constructor() {
    @Volatile var tnetHost: String? = null
        private set
    @Volatile var httpsHost: String? = null
        private set

    fun setHostPort4Tnet(ctx: Context, host: String, port: Int) { tnetHost = "$host:$port" }
    fun setHost4Https(ctx: Context, host: String) { httpsHost = host }

    companion object {
        private val instance = UTTeamWork()
        @JvmStatic fun getInstance() = instance
    }
}
