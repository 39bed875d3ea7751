/*
 * Handles the setup modal button by reading the model's current head data and launching
 * SetupTaskConfirmCoroutine in the model scope.
 */
package com.beldalix.fleamarket.main.pool

/**
 * 按钮点击 -> 在 model 的作用域中启动 SetupTaskConfirmCoroutine
 */
class SetupTaskModalCallback(
    private val model: PoolSceneModel,
    private val scene: PoolScene,
) : () -> Unit {
    override fun invoke() {
        // A click while headData is null does nothing.
        val summary = model.headData.value ?: return
        model.runInScope { SetupTaskConfirmCoroutine(model, scene, summary).run() }
    }
}
