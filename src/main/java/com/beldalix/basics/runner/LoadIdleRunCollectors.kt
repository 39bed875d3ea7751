/*
 * Loads idle-run collector classes by fully qualified name and hands each one to the runner's
 * idleRun. Debuggable builds add a third, dev-only entry to the two used in every build. Each
 * class is built by reflection, so it needs a constructor that can be called with no arguments. A
 * failure on one entry is logged and the loop moves on to the next.
 */
package com.beldalix.basics.runner

import android.content.Context
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.AppLogger
import kotlin.reflect.full.createInstance

class LoadIdleRunCollectors(
    val runner: SmartRunner,
    val env: AppEnvironment
) : SmartRunAble<Unit> {
    
    /**
     * Only the map values are read in run; the keys are labels.
     */
    private val idleCollectors = if (!env.isDebuggable) {
        mapOf(
            "app" to "com.beldalix.fleamarket.IdleRunCollector",
            "boost" to "com.beldalix.boost.IdleRunCollector",
        )
    } else {
        mapOf(
            "app" to "com.beldalix.fleamarket.IdleRunCollector",
            "boost" to "com.beldalix.boost.IdleRunCollector",
            "dev" to "com.beldalix.devonly.IdleRunCollector",
        )
    }
    
    override suspend fun run(ctx: Context) {
        val tag = SmartRunner::class.simpleName!!
        idleCollectors.values.forEach { path ->
            try {
                val clz = Class.forName(path)
                val collector = clz.kotlin.createInstance()
                // A class that is not a SmartRunAble throws here, so the catch below logs it like
                // a load failure.
                if (collector is SmartRunAble<*>) {
                    runner.idleRun(collector, false)
                    AppLogger.log(tag, false, { "run collector: $path" })
                } else {
                    throw Exception("Collector class:$path not a SmartRunAble")
                }
            } catch (e: Exception) {
                // Catches Exception only, so one missing or broken collector does not stop the
                // rest.
                AppLogger.exception(tag, e)
            }
        }
    }
}
