/*
 * Sets up the app process: it skips all setup in render and GPU helper processes, installs itself
 * as the default uncaught exception handler, and builds a preset environment from a saved,
 * locale-derived or fallback country. That preset backs the lazily built appEnv and moduleCenter,
 * so it must be stored before either is first read. Background coroutines then complete
 * envReadyDeferred and read module-center members, and ensureLauncher enables one of two welcome
 * components by country code, re-applying the choice when the code changes.
 */
package com.beldalix.boost

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.beldalix.core.util.EasyProcess
import androidx.lifecycle.Lifecycle
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.Navigation
import com.beldalix.core.base.observeState
import com.beldalix.core.ibasics.ICrashReporter
import com.beldalix.core.ibasics.IDeviceInfo
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.LifecycleStateOwner
import com.beldalix.core.util.LogcatManager
import com.beldalix.core.util.PreSetEnv
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BeldaLix : Application(), Navigation, Thread.UncaughtExceptionHandler {

    //全局协程作用域
    private val globalScope = ContextScope(Dispatchers.Default)

    companion object {

        // Assigned in attachBaseContext, before onCreate; reading it earlier throws because it is
        // lateinit.
        lateinit var instance: BeldaLix

    }

    /**
     * Null if no handler was installed before; then nothing is chained after RecoveryActivity
     * starts.
     */
    private var originHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Set by onPreEnvReady; appEnv's !! throws if appEnv is read before that.
     */
    private var preSetEnv: AppEnvironment? = null

    /**
     * Completed with appEnv from a background coroutine, so callers can await the environment.
     */
    val envReadyDeferred: CompletableDeferred<AppEnvironment> = CompletableDeferred()

    open val appEnv: AppEnvironment by lazy {
        /**
         * 使用globalScope 初始化环境配置
         */

        BeldaLixEnv(this, globalScope, preSetEnv!!)
    }

    open val moduleCenter: BoostModuleCenter by lazy {
        BoostModuleCenter(this, appEnv)
    }

    private fun ensureLauncher() {
        // E.g. country code HK selects the CN launcher, while US or any code outside CN, HK and MO
        // selects Default.
        val checkLauncher: () -> Unit = {
            val type = if (appEnv.countryCode == "CN" ||
                appEnv.countryCode == "HK" ||
                appEnv.countryCode == "MO"
            ) {
                LauncherType.CN
            } else {
                LauncherType.Default
            }

            when (type) {
                LauncherType.CN -> {
                    this.packageManager.apply {
                        // DONT_KILL_APP keeps the running process alive while one welcome
                        // component is enabled and the other disabled.
                        setComponentEnabledSetting(
                            ComponentName(
                                this@BeldaLix,
                                "com.beldalix.fleamarket.CNWelcome"
                            ),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
                        )
                        setComponentEnabledSetting(
                            ComponentName(
                                this@BeldaLix,
                                "com.beldalix.fleamarket.DefaultWelcome"
                            ),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
                        )
                    }
                }
                else -> {
                    this.packageManager.apply {
                        setComponentEnabledSetting(
                            ComponentName(
                                this@BeldaLix,
                                "com.beldalix.fleamarket.DefaultWelcome"
                            ),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
                        )
                        setComponentEnabledSetting(
                            ComponentName(
                                this@BeldaLix,
                                "com.beldalix.fleamarket.CNWelcome"
                            ),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
                        )
                    }
                }
            }
        }

        // Applied once now, then again from the observer whenever the country code changes.
        checkLauncher.invoke()

        // 应用处于 RESUMED 时，channel 变化后重新切换入口
        observeState(
            observable = appEnv,
            stateOwner = LifecycleStateOwner(Lifecycle.State.RESUMED),
            prop = { env, _ -> env.countryCode }
        ) {
            checkLauncher.invoke()
        }
    }

    /**
     * Android P 起 WebView 需为每个进程设置独立的数据目录后缀
     */
    private fun initCompat() {
        // setDataDirectorySuffix exists from API 28 and throws if a WebView was already used in
        // this process; failures are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix(EasyProcess.currentName(this))
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * 加载 预加载配置信息
     */
    private fun onPreEnvReady(env: AppEnvironment) {
        // Must come first: reading crashReporter creates moduleCenter, which reads appEnv, which
        // asserts preSetEnv is non-null.
        preSetEnv = env
        val crashReporter: ICrashReporter = moduleCenter.crashReporter
        globalScope.launch {
            envReadyDeferred.complete(appEnv)
        }
        globalScope.launch {
            // Reads these members off the main thread and discards the values, so whatever work
            // obtaining them involves happens in the background.
            moduleCenter.net
            moduleCenter.remoteConfig
            moduleCenter.smartRunner
            val deviceInfo: IDeviceInfo = moduleCenter.deviceInfo
        }
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        instance = this
    }

    /**
     * 渲染及 GPU 子进程中不做初始化
     * */
    override fun onCreate() {
        super.onCreate()

        val supportProcess = listOf(
            ":isolate_render_proc",
            ":normal_render_proc",
            ":gpu_process",
        )

        val processName = EasyProcess.currentName(this)

        // E.g. a process whose name ends in :gpu_process returns here with no crash handler,
        // environment or launcher setup.
        if (supportProcess.any { processName.endsWith(it) }) return

        originHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)

        initCompat()

        onPreEnvReady(
            env = getPreSetEnv()
        )
        // The launcher entry follows the country: set now, and again whenever it changes.
        ensureLauncher()
    }

    /**
     * The country only matters on the first call: once cachedPreSetEnv is set, later calls return
     * it whatever countryCode is. Example with nothing saved: locale FR missing from the country
     * map gives US; locale CN missing from it gives HK.
     */
    private fun getPreSetEnv(countryCode: String? = null): AppEnvironment {
        val country = countryCode ?: run {
            //首先尝试获取存储的国家信息
            I18nUtil.getSavedCountry(this) ?: run {
                //如果存储的国家信息为空，就获取本地国家信息
                val localCountry = I18nUtil.resolveLocale(this, false).country
                //如果本地国家信息是支持的国家，就返回本地国家信息
                if (I18nUtil.getCountryMap(this).containsKey(localCountry)) localCountry
                //如果本地国家信息是中国，就给默认的支持的国家 HK
                else if (localCountry == "CN") "HK"
                //本地国家信息不支持，并且本地国家信息不是CN，写死为US，就有默认的组件可以用
                else "US"
            }

        }
        // 预设环境只加载一次
        val env: PreSetEnv? = synchronized(I18nUtil.envLock) {
            if (I18nUtil.cachedPreSetEnv == null) {
                // If the loader returns null the cache stays null and the !! below throws.
                I18nUtil.cachedPreSetEnv = I18nUtil.getPreSetEnv(this, country)
            }
            I18nUtil.cachedPreSetEnv
        }
        return PresetEnvConfig(env!!)
    }

    /**
     * In processes whose name contains compatTest the crash is only logged and the previous
     * handler is skipped; elsewhere the stack trace goes to RecoveryActivity before the previous
     * handler runs.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        LogcatManager.onStop?.invoke()
        if (EasyProcess.currentName(this).contains("compatTest")) {
            Log.e("CompatTest", "uncaughtException", ex)
        } else {
            val crashInfo = Log.getStackTraceString(ex)
            startActivity(
                Intent(this, RecoveryActivity::class.java).apply {
                    // NEW_TASK is needed because an Application context, not an Activity, starts
                    // this activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("crashInfo", crashInfo)
                }
            )
            originHandler?.uncaughtException(thread, ex)
        }
    }
}
