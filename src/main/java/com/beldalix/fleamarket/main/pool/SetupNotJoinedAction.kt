package com.beldalix.fleamarket.main.pool

/**
 * 未加入时的回调：更新 joinBar（捕获 scene 瞬时引用）
 */
class SetupNotJoinedAction(
    private val holder: FishPoolTabFragment,
    private val scene: PoolScene,
) : () -> Unit {
    override fun invoke() {
        // Hides the bar with its animation, then removes the current pool.
        holder.joinBar.hideJoinBar(true, RemoveCurrentPoolAction(scene))
    }
}
