/*
 * Performs one-time web engine setup for the main process. initWebEnv is guarded by a main-process
 * check and an atomic flag, maps the app's network environment to a WindVane mode, initialises
 * WindVane, applies U4 engine global settings, and finally calls prepareWPKSDK. That call
 * initialises WPK reporting, sets the HTTP cache cap and completes scope, so code awaiting scope
 * resumes only after the whole sequence has run.
 */
package com.beldalix.boost.web

import android.content.Context
import android.taobao.windvane.config.EnvEnum
import android.taobao.windvane.WindVaneSDK
import android.taobao.windvane.config.WVAppParams
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyProcess
import com.uc.webview.base.klog.ILogger
import com.uc.webview.export.extension.GlobalSettings
import com.uc.webview.export.extension.SettingKeys
import com.uc.webview.export.extension.StorageUtils
import com.uc.webview.export.extension.U4Engine
import com.uc.webview.export.extension.WpkUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

object WebEnv {

    /**
     * Completed only with true, at the end of prepareWPKSDK; callers can await it to wait for web
     * setup, and later complete calls leave the first result in place.
     */
    val scope = CompletableDeferred<Boolean>()
    /**
     * Never reset, so the init sequence runs at most once per process.
     */
    val initialized = AtomicBoolean(false)

    fun prepareWPKSDK(context: Context) {
        DebugLogger.log("WPKDebugLog", false) {
            "prepareWPKSDK start"
        }
        val param: HashMap<String, Any> = HashMap()
        param["context"] = context.applicationContext
        param["appid"] = "YOUR_WPK_APP_ID"
        param["app_secret"] = "YOUR_WPK_APP_SECRET"
        param["gate_way"] = "px-intl.ucweb.com"
        param["gate_way_https"] = true
        param["record_accumulation_time"] = 120
        param["log_upload_mode"] = 0
        param["config_update_mode"] = 0

        // Values are read from appEnv when this runs and are passed to WPK as common fields
        // alongside the init params.
        val customFields: HashMap<String, String> = HashMap()
        customFields["appVer"] = context.appEnv().appVersionName
        customFields["type"] = if (context.appEnv().isDebuggable) "debug" else "release"
        customFields["ttid"] = context.appEnv().ttid
        customFields["utdid"] = context.appEnv().utdid

        WpkUtils.initWpk(param)
        WpkUtils.setWpkCommonCustomFields(customFields)

        DebugLogger.log("WPKDebugLog", false) {
            "prepareWPKSDK end"
        }
        setHttpCacheMaxSize(context)
        // Runs after the cache-size request has been issued, so waiters resume only once both WPK
        // init and the cache call have happened.
        scope.complete(true)
        DebugLogger.log("IGF-Web", false) {
            "onUCCoreLoaded"
        }
    }

    /**
     * The context parameter is not read; the cap does not depend on it.
     */
    private fun setHttpCacheMaxSize(@Suppress("unused") context: Context) {
        // 512 * 1024 * 1024 = 536,870,912, which still fits in an Int (max 2,147,483,647).
        val sizeMax = 512 * 1024 * 1024
        DebugLogger.log("IGF-Web", false) {
            "setHttpCacheMaxSize: $sizeMax"
        }
        StorageUtils.setHttpCacheMaxSize(sizeMax, WebCacheSizeCallback())
    }

    fun initWebEnv(ctx: android.content.Context) {
        // This check comes before the compareAndSet, so a call outside the main process leaves the
        // flag false and a later call can still initialise.
        if (!ctx.appEnv().isMainProcess)
            return
        // Only one concurrent caller can flip false to true; every other caller returns here.
        if (!initialized.compareAndSet(false, true))
            return
        DebugLogger.log("IGF-Web", false) {
            "initWebEnv"
        }

        // Registered before WindVaneSDK.init and the global settings below.
        U4Engine.addInitProcessCallback(WebValueCallback(1))

        if (ctx.appEnv().isDebuggable) {
            WindVaneSDK.openLog(true)
        }

        // For example, NetEnv.Daily gives DAILY and PreRelease gives PRE; any other value falls
        // back to ONLINE.
        val envMode = when (ctx.appEnv().netEnv) {
            NetEnv.Daily -> EnvEnum.DAILY
            NetEnv.PreRelease -> EnvEnum.PRE
            else -> EnvEnum.ONLINE
        }

        // 切换 WindVane 环境，环境变化时重置本地配置
        try {
            // Any Throwable is swallowed here, so setup continues with whatever mode the SDK
            // already had.
            WindVaneSDK.setEnvMode(envMode)
        } catch (ignored: Throwable) {
        }

        val configs = WVAppParams().apply {
            appTag = "GF"
            appKey = ctx.appEnv().appKey
            ttid = ctx.appEnv().ttid
            appVersion = ctx.appEnv().appVersionName
            ucsdkappkeySec = arrayOf("MsHobQuFFdX13fGId/JSw73bZghBIO9zJtBJG746y6sugC9sl4ynV8onzN6R8kUuFQLaB/3waOoelpmhoxvRAG==")
            // Follows the same debuggable flag that turned on WindVane logging above.
            openUCDebug = ctx.appEnv().isDebuggable
        }

        // 初始化 WindVane SDK
        WindVaneSDK.init(ctx.applicationContext, configs)

        // 替换默认的日志实现
        ILogger.Instance.set(WebLogger())
        U4Engine.enableLog(true, true)
        GlobalSettings.set(SettingKeys.IsInternationalVersion, false)
        GlobalSettings.set(SettingKeys.UBISiVersion, ctx.appEnv().appVersionCode.toString())
        GlobalSettings.set(SettingKeys.IsHardwareAC, true)
        GlobalSettings.set(SettingKeys.VideoUseStandardMode, true)
        GlobalSettings.set(SettingKeys.SdkInitFailedAndFallbackSystem, true)
        // The engine waits at most 2000 ms here.
        GlobalSettings.set(SettingKeys.SdkInitWebViewMaxWaitMillis, 2000)
        GlobalSettings.set(SettingKeys.SdkEnableReuseLastCore, true)
        GlobalSettings.set(SettingKeys.SdkEnableCorruptionDetector, EasyProcess.isMain(ctx))
        // The suffix is keyed on the current process name.
        GlobalSettings.set(SettingKeys.PrivateDataDirSuffix, EasyProcess.currentName(ctx))
        GlobalSettings.set(SettingKeys.RenderProcMode, 1)
        GlobalSettings.set(SettingKeys.GpuProcMode, 2)
        GlobalSettings.set(SettingKeys.SdkDisableSysApiLevelsLimit, true)

        // The engine stand-in's core is loaded at once, so WPK setup runs immediately.
        prepareWPKSDK(ctx)
    }
}
