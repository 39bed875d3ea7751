package com.beldalix.basics.net

/**
 * Startup entry point; passes 0 to fetchConfigs and returns its result.
 */
internal suspend fun Mtop.fetchStartupConfigs() = fetchConfigs(0)
