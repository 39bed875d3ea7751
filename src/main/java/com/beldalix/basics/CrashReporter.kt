/*
 * Sets up crash reporting: init first starts SendService uploads, then enables MotuCrashReporter
 * with logs, all-thread dumps and ANR capture turned on, and registers lifecycle callbacks. The
 * user id comes from IUser if that module exists at init time, and is "unknown" otherwise.
 * Afterwards a coroutine on the IO dispatcher keeps collecting UserInfo updates from IStateHub
 * into UserNickCollector. Crash listeners can be added from a ParamsProvider, which gets wrapped,
 * or from any object that turns out to be an IUTCrashCaughtListener.
 */
package com.beldalix.basics

import android.app.Application
import android.content.Context
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener
import com.alibaba.motu.crashreporter.MotuCrashReporter
import com.alibaba.motu.crashreporter.ReporterConfigure
import com.alibaba.motu.tbrest.SendService
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.ICrashReporter
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.ParamsProvider
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import modules.ModuleDependencies

@ModuleDependencies(iModules = [IStateHub::class])
class CrashReporter(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), ICrashReporter {

    /**
     * Called at the start of init, before the crash reporter is enabled, with the same app key,
     * version and base URL that enable later receives.
     */
    private fun initTbRest(ctx: Context, env: AppEnvironment) {
        SendService.getInstance().init(
            ctx,
            "${env.appKey}@android",
            env.appKey,
            env.appVersionName,
            env.baseUrl,
            null,
        )
        SendService.getInstance().initBackgroundSend(ctx.applicationContext as Application)

        DebugLogger.nonStopLog(CrashReporter::class.java.simpleName, false) { "Init SendService OK!" }
    }

    override fun addCrashCaughtListener(listener: ParamsProvider) {
        MotuCrashReporter.getInstance().setCrashCaughtListener(CrashCaughtListener(listener))
    }

    /**
     * The nullable type check lets null pass, and the let then skips it. Any object of another
     * type is ignored without error.
     */
    override fun tryAddCrashCaughtListener(listener: Any) {
        if(listener is IUTCrashCaughtListener?) {
            listener?.let { MotuCrashReporter.getInstance().setCrashCaughtListener(listener) }
        }
    }

    fun init(ctx: Context, env: AppEnvironment) {
        initTbRest(ctx, env)

        val config = ReporterConfigure()

        config.setEnableDebug(env.isDebuggable)

        config.setEnableDumpSysLog(true)
        config.setEnableDumpRadioLog(true)
        config.setEnableDumpEventsLog(true)
        config.setEnableCatchANRException(true)
        config.setEnableDumpAllThread(true)

        config.enableDeduplication = false
        // The host is the "https" entry of env.utDomain. If that entry is absent, null is
        // assigned.
        config.adashxServerHost = env.utDomain["https"]

        // findModule is used instead of requireModule because IUser is not a declared dependency
        // (only IStateHub is), so it may be absent here.
        val iUser = moduleVisitor.findModule(IUser::class)
        val userInfo = iUser?.userInfo
        // This array is only logged. It mirrors the arguments passed to enable below.
        val params = arrayOf(
            "${env.appKey}@android",
            env.appKey,
            env.appVersionName,
            env.baseUrl,
            userInfo?.id ?: "unknown",
        )
        DebugLogger.nonStopLog(CrashReporter::class.java.simpleName, false) { "MotuCrashReporter init params: ${params.contentToString()}" }

        val enable = MotuCrashReporter.getInstance().enable(
            ctx,
            "${env.appKey}@android",
            env.appKey,
            env.appVersionName,
            env.baseUrl,
            userInfo?.id ?: "unknown",
            config,
        )
        MotuCrashReporter.getInstance().registerLifeCallbacks(ctx.applicationContext)

        DebugLogger.nonStopLog(CrashReporter::class.java.simpleName, false) { "MotuCrashReporter: $enable" }

        // collect suspends for as long as the flow emits, so this coroutine lives until
        // env.coroutineScope is cancelled. requireModule is allowed for IStateHub because the
        // class declares it in ModuleDependencies.
        env.coroutineScope.launch(Dispatchers.IO) {
            DebugLogger.nonStopLog(CrashReporter::class.java.simpleName, false) { "Start subscribing UserInfo..." }

            moduleVisitor.requireModule(IStateHub::class).subscribe(UserInfo::class).let {
                it.collect(UserNickCollector)
            }
        }
    }

}
