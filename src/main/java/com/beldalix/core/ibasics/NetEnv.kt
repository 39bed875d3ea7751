/*
 * Enumerates the three network environments: Daily, PreRelease and Release.
 */
package com.beldalix.core.ibasics

enum class NetEnv {
    Daily,
    PreRelease,
    Release
}
