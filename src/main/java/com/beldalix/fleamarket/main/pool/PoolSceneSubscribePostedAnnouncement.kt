/*
 * Schedules the posted-announcement refresh away from the caller's thread and keeps the caller
 * suspended through both the wait and the refresh.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

/**
 * 等待 5 秒后，切换调度器刷新已发布的公告。
 */
suspend fun CoroutineScope.subscribePostedAnnouncementLater(model: PoolSceneModel, scene: PoolScene) {
    // The delay can be cancelled, so cancelling the scope within five seconds means the refresh
    // never runs.
    delay(5.seconds)
    withContext(Dispatchers.IO) { PostedAnnouncementRefresh(model, scene).run() }
}
