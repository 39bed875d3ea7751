/*
 * Runs each entry of runs except its own through smartRunner.idleRun, one at a time, each wrapped
 * in withTimeStrict under its class name with a limit of 30000.
 */
package com.beldalix.boost

import android.content.Context
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.withTimeStrict

class IdleRunCollector :
    SmartRunRegistry(),
    SmartRunAble<Unit>,
    Navigation {

    override suspend fun run(ctx: Context) {
        // Skipping its own key stops the collector from running itself.
        runs.entries
            .filter { it.key != IdleRunCollector::class }// 过滤掉自己
            .forEach { (clazz, run) ->
                val name = clazz.simpleName ?: clazz.toString()
                withTimeStrict(appEnv(ctx), name, 30000L) {
                    moduleCenter(ctx).smartRunner.idleRun(run, true)
                }
            }
    }
}
