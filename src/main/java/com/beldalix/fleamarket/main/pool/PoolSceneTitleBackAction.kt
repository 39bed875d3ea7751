/*
 * Back action that removes this scene's pool from the tabs.
 */
package com.beldalix.fleamarket.main.pool

class PoolSceneTitleBackAction(
    private val scene: PoolScene
) : () -> Unit {
    override fun invoke() {
        PoolScene.removeCurrentPoolFromTabs(scene)
    }
}
