/*
 * Feeds LoginStatus events from the event bus of sceneCtx.act's module center into a
 * LoginStateCollector for this model and scene. collect suspends until the flow ends or the
 * coroutine is cancelled, so invoke stays suspended meanwhile.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.fleamarket.login.LoginStateCollector
import kotlinx.coroutines.CoroutineScope

class SetupLoginObserver(
    private val sceneCtx: SceneContext,
    private val model: TabLikeModel,
    private val data: SceneData
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        sceneCtx.act.moduleCenter().eventBus().subscribe(
            LoginStatus::class
        ).flow.collect(
            LoginStateCollector(
                model,
                2,
                sceneCtx,
                data
            )
        )
    }
}
