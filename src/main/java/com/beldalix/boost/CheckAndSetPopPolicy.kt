/*
 * Decides whether a notification popup may fire under a fatigue policy. The last pop time is kept
 * in both the atomic SharedState.sequence and the persisted "policyPopTimestamp" entry, with -1
 * meaning none recorded. The atomic value is seeded from storage only while it still holds -1.
 * Each allowed pop updates both copies.
 */
package com.beldalix.boost

import android.content.Context
import app.bridge.getNamedCache
import com.beldalix.core.util.passInterval

/**
 * 通知权限弹窗的频控判定。
 *
 * 按 [policy] 判定当前是否允许触发弹窗；允许时记录本次时间戳并落盘。
 */
internal suspend fun checkAndSetPopPolicy(
    context: Context,
    policy: PopFatiguePolicy
): Boolean {
    val now = System.currentTimeMillis()
    if (SharedState.sharedHolder == null) {
        SharedState.sharedHolder = context.applicationContext.getNamedCache("notification")
    }

    // 首次调用时载入上次记录的时间戳
    SharedState.sequence.compareAndSet(-1, SharedState.sharedHolder!!
        .read("policyPopTimestamp", Long::class, null) as Long? ?: -1)

    val allowed = when (policy) {
        PopFatiguePolicy.ALWAYS -> {
            // ALWAYS overwrites without checking, so it also restarts the window that the interval
            // policies measure.
            SharedState.sequence.set(now)
            SharedState.sharedHolder!!.save("policyPopTimestamp", now)
            true
        }
        // Succeeds only while no timestamp exists in memory or on disk, so at most one pop is ever
        // allowed.
        PopFatiguePolicy.ONCE -> SharedState.sequence.compareAndSet(-1, now).also { success ->
            if (success) {
                SharedState.sharedHolder!!.save("policyPopTimestamp", now)
            }
        }
        // 1 天
        PopFatiguePolicy.DAILY_ONCE -> passInterval(SharedState.sequence, now, 86400000L).also { success ->
            if (success) {
                SharedState.sharedHolder!!.save("policyPopTimestamp", now)
            }
        }
        // 7 天
        PopFatiguePolicy.SEVEN_DAYS_ONCE -> passInterval(SharedState.sequence, now, 604800000L).also { success ->
            if (success) {
                SharedState.sharedHolder!!.save("policyPopTimestamp", now)
            }
        }
    }

    return allowed
}
