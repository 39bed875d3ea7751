/*
 * Builds the log line saying that a scene's url is not available only when invoked.
 */
package com.beldalix.boost.base

import com.beldalix.fleamarket.main.MainRouteTarget

internal class UnavailableSceneMessage(private val scene: MainRouteTarget) : () -> String {
    override fun invoke(): String {
        return "scene:${scene.url} not available"
    }
}
