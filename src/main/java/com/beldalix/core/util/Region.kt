/*
 * Holds the domain tables for a region. Four are keyed by NetEnv, and utDomain is keyed by plain
 * strings.
 */
package com.beldalix.core.util

import com.beldalix.core.ibasics.NetEnv

data class Region(
    val mtopDomain: Map<NetEnv, String>,
    val accsDomain: Map<NetEnv, String>,
    val utDomain: Map<String, String>,
    val httpAiDomain: Map<NetEnv, String>,
    val h5Domain: Map<NetEnv, String>
)
