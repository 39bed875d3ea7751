/*
 * Callback that removes the scene's current pool from the tabs through PoolScene.
 */
package com.beldalix.fleamarket.main.pool

/**
 * joinBar.update 的回调
 */
class RemoveCurrentPoolAction(
    private val scene: PoolScene,
) : () -> Unit {
    override fun invoke() {
        PoolScene.removeCurrentPoolFromTabs(scene)
    }
}
