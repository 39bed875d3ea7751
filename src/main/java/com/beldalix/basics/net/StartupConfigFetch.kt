package com.beldalix.basics.net

/**
 * Startup entry point; passes 0 to fetchRemoteConfigs and returns its result.
 */
internal suspend fun MtopNetworkClient.fetchStartupConfigs() = fetchRemoteConfigs(0)
