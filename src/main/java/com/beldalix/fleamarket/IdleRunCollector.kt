/*
 * Hands every registered run except the collector itself to the module center's smart runner as an
 * idle run, one at a time, in the map's iteration order.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.withTimeStrict

/**
 * 延期启动Run的收集者
 */
class IdleRunCollector : SceneRunRegistry(), SmartRunAble<Unit>, Navigation {
    override suspend fun run(ctx: Context) {
        // every registered run except this collector itself
        runs.entries.filter { it.key != IdleRunCollector::class }.forEach {
            // A KClass simpleName is null for anonymous classes, so toString supplies the label
            // instead.
            val name = it.key.simpleName ?: it.key.toString()
            withTimeStrict(ctx.appEnv(), name, 30 * 1_000L) {
                ctx.moduleCenter().smartRunner().idleRun(it.value, true)
            }
        }
    }
}
