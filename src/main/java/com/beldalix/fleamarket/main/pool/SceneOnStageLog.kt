/*
 * Builds a lazily evaluated message giving the scene's pool name and onstage flag.
 */
package com.beldalix.fleamarket.main.pool

internal class SceneOnStageLog(
    private val scene: FPScene<*>,
    private val onstage: Boolean
) : Function0<String> {
    override fun invoke()
            = "scene:${scene.data.pool.name} onstage:$onstage"
}
