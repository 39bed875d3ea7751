/*
 * Per-user pool data for a scene, where openedAt is the uptime in milliseconds taken at
 * construction.
 */
package com.beldalix.fleamarket.main.pool

import android.os.SystemClock

class SceneData(
    val userId : String,
    val pool : PoolSummary,
) {
    val poolId = pool.poolId
    val type = SceneType.Pool
    val openedAt = SystemClock.uptimeMillis()
}
