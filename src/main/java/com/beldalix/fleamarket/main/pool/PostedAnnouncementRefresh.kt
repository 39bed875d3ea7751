/*
 * Refreshes the pool scene from its current head data; the scene context must be an
 * AppCompatActivity, or the cast throws.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity

/**
 * 重新 refresh
 */
class PostedAnnouncementRefresh(
    private val model: PoolSceneModel,
    private val scene: PoolScene,
) {
    suspend fun run() {
        // Nothing is refreshed while headData has no value.
        val sum = model.headData.value ?: return
        val context = scene.context as AppCompatActivity
        model.refresh(context, sum)
    }
}
