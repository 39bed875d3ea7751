/*
 * Supplies the fixed text onConfigurationChanged as a log message built on demand.
 */
package com.beldalix.boost.multimedia.image

/**
 * Print onConfigurationChanged logs
 */
internal object AvatarConfigChangedLog : () -> String {
    override fun invoke(): String {
        return "onConfigurationChanged"
    }
}
