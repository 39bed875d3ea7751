/*
 * Logs the pool, waits five seconds, then refreshes the scene model; the scene's context must be
 * an AppCompatActivity or the cast throws.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun PoolScene.refreshAfterSetupTask(
    model: PoolSceneModel,
    currentPool: PoolSummary,
) {
    DebugLogger.logOnlyDebug("PoolScene", false, SetupTaskHeadRefreshLog(currentPool))
    delay(5.seconds)
    model.refresh(context as AppCompatActivity, currentPool)
}
