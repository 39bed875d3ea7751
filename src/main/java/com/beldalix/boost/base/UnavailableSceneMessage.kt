package com.beldalix.boost.base

/**
 * Builds the log text only when the logger calls it.
 */
internal class UnavailableSceneMessage(private val scene: GalleryModel) : () -> String {
    override fun invoke(): String {
        return "scene:${scene.url} not available"
    }
}
