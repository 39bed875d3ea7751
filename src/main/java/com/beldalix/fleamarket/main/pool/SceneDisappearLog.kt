/*
 * Builds a lazily evaluated disappear message naming the scene's pool.
 */
package com.beldalix.fleamarket.main.pool

internal class SceneDisappearLog(
    private val scene: FPScene<*>
) : Function0<String> {
    override fun invoke()
            = "scene:${scene.data.pool.name} disappear"
}
