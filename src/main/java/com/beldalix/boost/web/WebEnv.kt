package com.beldalix.boost.web

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.taobao.windvane.config.EnvEnum
import android.taobao.windvane.config.WVConfigManager.WVConfigUpdateFromType
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils
import android.webkit.CookieSyncManager
import android.webkit.WebView
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.DebugLogger
import com.taobao.orange.OrangeConfig
import com.uc.webview.base.klog.ILogger
import com.uc.webview.export.extension.GlobalSettings
import com.uc.webview.export.extension.SettingKeys
import com.uc.webview.export.extension.StorageUtils
import com.uc.webview.export.extension.U4Engine
import com.uc.webview.export.extension.WpkUtils
import java.io.File
import java.io.IOException
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object WebEnv {

    val scope = androidx.camera.core.impl.utils.executor.h_2.c()
    val initialized = AtomicBoolean(false)

    fun prepareWPKSDK(context: Context) {
        DebugLogger.log("WPKDebugLog", false) {
            "prepareWPKSDK start"
        }
        val param: HashMap<String, Any> = HashMap()
        // Storing the application context keeps the SDK from holding on to whatever context the
        // caller passed, such as an Activity.
        param["context"] = context.applicationContext
        param["appid"] = "YOUR_WPK_APP_ID"
        param["app_secret"] = "YOUR_WPK_APP_SECRET"
        param["gate_way"] = "px-intl.ucweb.com"
        param["gate_way_https"] = true
        param["record_accumulation_time"] = 120
        param["log_upload_mode"] = 0
        param["config_update_mode"] = 0

        val customFields: HashMap<String, String> = HashMap()
        customFields["appVer"] = context.appEnv().appVersion()
        customFields["type"] = if (context.appEnv().isDebug()) "debug" else "release"
        customFields["ttid"] = context.appEnv().ttid()
        customFields["utdid"] = context.appEnv().utdid()

        WpkUtils.initWpk(param)
        // The custom fields are set after initWpk, once the SDK has received its parameters.
        WpkUtils.setWpkCommonCustomFields(customFields)

        DebugLogger.log("WPKDebugLog", false) {
            "prepareWPKSDK end"
        }
        setHttpCacheMaxSize(context)
        scope.U(true)
        DebugLogger.log("IGF-Web", false) {
            "onUCCoreLoaded"
        }
    }

    private fun setHttpCacheMaxSize(@Suppress("unused") context: Context) {
        // 512 * 1024 * 1024 = 536,870,912 bytes, which is well under Int.MAX_VALUE
        // (2,147,483,647).
        val sizeMax = 512 * 1024 * 1024
        DebugLogger.log("IGF-Web", false) {
            "setHttpCacheMaxSize: $sizeMax"
        }
        StorageUtils.setHttpCacheMaxSize(sizeMax, HttpCacheSizeCallback())
    }

    fun initWebEnv(ctx: android.content.Context) {
        // This check comes before the compareAndSet, so a call while web is disabled leaves the
        // flag false and a later call can still initialise.
        if (!ctx.appEnv().isWebEnabled())
            return
        // The flag is claimed before any work is done, so initialisation runs at most once even
        // with concurrent callers, and a throw later in this method still leaves it set, so no
        // later call retries.
        if (!initialized.compareAndSet(false, true))
            return
        DebugLogger.log("IGF-Web", false) {
            "initWebEnv"
        }

        U4Engine.addInitProcessCallback(WebValueCallback(1))
        val packageName: String = ctx.packageName

        if (ctx.appEnv().isDebug()) {
            B.g_2.b = true
            e.a.g()
        }

        // Daily maps to DAILY and PreRelease to PRE. Every other environment, including release,
        // maps to ONLINE.
        val envMode = when (ctx.appEnv().netEnv()) {
            NetEnv.Daily -> EnvEnum.DAILY
            NetEnv.PreRelease -> EnvEnum.PRE
            else -> EnvEnum.ONLINE
        }

        // 切换 WindVane 环境，环境变化时重置本地配置
        try {
            B.g_2.h("wv_evn", "setEnvMode : " + envMode.value)
            c.a.n = envMode
            // The reset runs only when the stored environment key differs from the current one.
            // Each config handler's stored value is zeroed before the new key is written, so if
            // anything throws first, the key stays stale and the next start repeats the reset.
            if (B.b_2.e("wv_evn", "evn_value") != envMode.key) {
                val configHandlers: ConcurrentHashMap<*, *>? = c.r_2.c().b
                if (configHandlers != null) {
                    val keys: Enumeration<*> = configHandlers.keys()
                    while (keys.hasMoreElements()) {
                        B.b_2.o("wv_main_config", keys.nextElement() as String, "0")
                    }
                }
                c.r_2.d = 0L
                if (androidx.camera.core.impl.utils.executor.h_2.b != null) {
                    throw NullPointerException()
                }
                B.b_2.n(envMode.key, "wv_evn", "evn_value")
                c.r_2.c().d(WVConfigUpdateFromType.WVConfigUpdateFromTypeActive)
            }
        } catch (ignored: Throwable) {
        }

        // Later assignments in this block override the first ones, so e, h, i and g end as the
        // array, true, true and the debug flag.
        val configs = c.g_2().apply {

            e = null
            f = null
            g = true
            h = false
            i = false

            c = "GF"
            b = ctx.appEnv().appKey
            a = ctx.appEnv().ttid()
            d = ctx.appEnv().appVersion()

            e = arrayOf("MsHodMjANdO37uXGh/HSk29oNkeMZY2qFpKCN914t3gtyC7ks8uhA8vbdA3R8kTxNROkX/4tzTxwrazlyriVFA==")
            h = true
            i = true
            g = ctx.appEnv().isDebug()
        }

        // 初始化 WindVane SDK
        val applicationContext = ctx.applicationContext
        if (L1.b_2.g) {
            B.g_2.h("WindVaneSDK", "WindVaneSDK has already initialized")
        } else {
            val logImpl = c.d_2(0, 0)
            logImpl.n = false
            B.g_2.b = true
            // && binds tighter than ||, so the ".all_windvane_log_open" file turns logging on in
            // every case, while ".release_open" counts only when B.c_2.g() is false.
            logImpl.n = !B.c_2.g() && File("/data/local/tmp/", ".release_open").exists() ||
                    File("/data/local/tmp/", ".all_windvane_log_open").exists()
            B.g_2.a = ""
            if (B.c_2.g()) {
                B.g_2.m("TaoLog", "Ignore set log impl on debug mode")
            } else {
                B.g_2.d = logImpl
            }
            q.a.f()
            applicationContext.applicationContext
            q.a.f().a_4.add(O8.a(0, 0, 0))
            B.g_2.c("WindVaneSDK", "WindVaneSDK init")
            c.a.p = (if (applicationContext is Application) applicationContext
            else applicationContext.applicationContext) as Application?
            if (c.a.p == null) {
                throw IllegalArgumentException("init error, context should be Application or its subclass")
            }
            if (B.c_2.g()) {
                B.g_2.b = true
            }
            // TextUtils.isEmpty(null) is true, so this is always "caches".
            val cacheDir = if (TextUtils.isEmpty(null)) "caches" else null
            android.taobao.windvane.cache.a.a().b(applicationContext, cacheDir)
            CookieSyncManager.createInstance(applicationContext)
            val assets: AssetManager = c.a.p.resources.assets
            try {
                val ucDir: File = kotlinx.coroutines.E_2.f(c.a.p, "windvane/ucsdk")
                // listFiles() returns null when the directory is missing or unreadable, so both
                // null and empty trigger extraction. An IOException skips setting f, which leaves
                // globalConfig.e unchanged below.
                val files = ucDir.listFiles()
                if (files == null || files.isEmpty()) {
                    kotlinx.coroutines.E_2.t(assets.open("uclibs.zip"), ucDir.absolutePath)
                }
                configs.f = ucDir.absolutePath
                B.g_2.h("WindVaneSDK", "UC init by uclibs")
            } catch (ignored: IOException) {
            }
            if (!c.h_2.c().n) {
                val paramsHolder = c.h_2.c()
                // The params are stored only when both appKey and version are present and n was
                // not already set.
                if (!TextUtils.isEmpty(configs.b) && !TextUtils.isEmpty(configs.d)) {
                    paramsHolder.o = configs
                    paramsHolder.n = true
                }
            }
            val globalConfig = c.a.d()
            // This throw is outside any try, so it escapes initWebEnv with the once-only flag
            // already set.
            if (TextUtils.isEmpty(configs.b)) {
                throw NullPointerException("initParams error, appKey is empty")
            }
            // An empty ttid falls back to this fixed identifier.
            if (TextUtils.isEmpty(configs.a)) {
                globalConfig.a = "hybrid@windvane_android_8.5.0"
            } else {
                globalConfig.a = configs.a
            }
            globalConfig.b = configs.b
            globalConfig.c = configs.c
            globalConfig.d = configs.d
            val securityPlugins = configs.e
            if (securityPlugins != null) {
                globalConfig.g = securityPlugins
            }
            if (!TextUtils.isEmpty(configs.f)) {
                globalConfig.e = configs.f
            }
            TextUtils.isEmpty(null)
            globalConfig.h = configs.g
            globalConfig.k = configs.h
            globalConfig.l = configs.i
            globalConfig.f = false
            synchronized(B.b_2::class.java) {
                val application = c.a.p
                if (application != null) {
                    val configDir = kotlinx.coroutines.E_2.f(application, "windvane/config")
                    B.g_2.a("ConfigStorage", "createDir: dir[" + configDir.absolutePath + "]:" + configDir.exists())
                    configDir.exists()
                }
            }
            // 通过反射获取 UT 埋点方法
            if (!V5.a.j_3) {
                try {
                    F8.a.a
                    val utClass = F8.a::class.java
                    V5.a.h = utClass.getDeclaredMethod(
                        "commitEvent",
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Any::class.java
                    )
                    F8.a::class.java.getDeclaredMethod(
                        "commitEvent",
                        String::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                        Any::class.java, Array<String>::class.java
                    )
                    V5.a.i = F8.a::class.java.getDeclaredMethod(
                        "commitEvent",
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Any::class.java,
                        Array<String>::class.java
                    )
                    V5.a.j_3 = true
                } catch (ignored: ClassNotFoundException) {
                    B.g_2.a("UserTrackUtil", "UT class not found")
                } catch (ignored: NoSuchMethodException) {
                    B.g_2.a("UserTrackUtil", "UT method not found")
                }
            }
            val urlConfig = c.A_2.c()
            // compareAndSet makes the local URL config load only once per process. The same
            // pattern guards the common and cookie configs below.
            if (urlConfig.b.compareAndSet(false, true)) {
                urlConfig.d(B.b_2.h("wv_main_config", "url_configwv-data"))
            }
            c.z_2.b
            c.y_2.a
            val domainConfig = c.v_2.c()
            domainConfig.d(B.b_2.h("wv_main_config", "domainwv-data"))
            if (c.j_2.b().a.compareAndSet(false, true)) {
                val commonConfig = B.b_2.h("wv_main_config", "commonwv-data")
                TextUtils.isEmpty(commonConfig)
                c.j_2.d(commonConfig)
            }
            c.r_2.c().b.put("domain", b.c_2(0))
            c.r_2.c().b.put("common", b.c_2(1))
            val cookieConfig = c.u_2.b()
            if (cookieConfig.a.compareAndSet(false, true)) {
                val blackList = B.b_2.h("wv_main_config", "cookie_black_list")
                B.g_2.h("WVCookieConfig", "get cookie config local = [$blackList]")
                cookieConfig.c(blackList)
                val groups = arrayOf("cookie_black_list")
                try {
                    OrangeConfig.getInstance().registerListener(groups, c.t_2(cookieConfig, 0))
                } catch (ignored: Throwable) {
                }
            }
            c.r_2.c().c_4.put("cookie_black_list", c.u_2.b())
            android.taobao.windvane.jsbridge.k_2.c.add(android.taobao.windvane.jsbridge.j_2())
            try {
                // setDataDirectorySuffix exists from API 28 and takes effect only if called before
                // the process first uses a WebView, which is why it precedes the WVUCWebView
                // access below.
                if (Build.VERSION.SDK_INT >= 28) {
                    val processName = B.b_2.f(applicationContext)
                    if (!TextUtils.isEmpty(processName) && !TextUtils.equals(processName, c.a.p.packageName)) {
                        // A secondary process named like "com.example:web" splits into two parts
                        // and gets the suffix "wv_multi_web". Names with more than one colon are
                        // skipped.
                        val parts = processName.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        if (parts.size == 2) {
                            WebView.setDataDirectorySuffix("wv_multi_" + parts[1])
                        }
                    }
                }
            } catch (ignored: Throwable) {
            }
            try {
                B.g_2.h("WindVaneSDK", "trying to init uc core")
                WVUCWebView.WINDVANE
            } catch (t: Throwable) {
                B.g_2.n("WindVaneSDK", "failed to load WVUCWebView", t)
            }
            // This is set only at the end, so a throw anywhere above leaves it false.
            L1.b_2.g = true
        }

        c.j_2.b.s = 0

        // 替换默认的日志实现
        ILogger.Instance.set(WebLogger())
        U4Engine.enableLog(true, true)
        GlobalSettings.set(SettingKeys.IsInternationalVersion, false)
        GlobalSettings.set(SettingKeys.UBISiVersion, ctx.appEnv().ubiVersion().toString())
        GlobalSettings.set(SettingKeys.IsHardwareAC, true)
        GlobalSettings.set(SettingKeys.VideoUseStandardMode, true)
        GlobalSettings.set(SettingKeys.SdkInitFailedAndFallbackSystem, true)
        // This limit is in milliseconds, so it is 2 seconds.
        GlobalSettings.set(SettingKeys.SdkInitWebViewMaxWaitMillis, 2000)
        GlobalSettings.set(SettingKeys.SdkEnableReuseLastCore, true)
        GlobalSettings.set(SettingKeys.SdkEnableCorruptionDetector, androidx.credentials.z_2.o(ctx))
        GlobalSettings.set(SettingKeys.PrivateDataDirSuffix, androidx.credentials.z_2.e(ctx))
        GlobalSettings.set(SettingKeys.RenderProcMode, 1)
        GlobalSettings.set(SettingKeys.GpuProcMode, 2)
        GlobalSettings.set(SettingKeys.SdkDisableSysApiLevelsLimit, true)
        androidx.camera.core.impl.utils.executor.h_2.b = V2.b_2(0, 0, 0)

        // The null check is repeated inside the lock so two threads cannot both create the
        // instance.
        if (s.a.a_4 == null) {
            synchronized(s.a::class.java) {
                if (s.a.a_4 == null) {
                    s.a.a_4 = s.a()
                }
            }
        }
        s.a.a(ctx.applicationContext)

        c.a.o = "3"

        android.taobao.windvane.jsbridge.n_2.c("WVServer", i.e_2::class.java)
        android.taobao.windvane.jsbridge.n_2.c("WVACCS", i.b_2::class.java)
        android.taobao.windvane.jsbridge.n_2.c("WVApplication", i.c_2::class.java)
        android.taobao.windvane.jsbridge.n_2.c("WVWebPerformance", i.g_2::class.java)
        android.taobao.windvane.jsbridge.n_2.c("WVReporter", i.d_2::class.java)

        e.a.g()

        if (g.b_2.b == null) {
            synchronized(g.b_2::class.java) {
                if (g.b_2.b == null) {
                    val instance = g.b_2()
                    instance.a = null
                    g.b_2.b = instance
                }
            }
        }
        val orangeListenerHolder = g.b_2.b
        ctx.applicationContext
        // The listener is created and registered once. On failure it is reset to null so that a
        // later pass tries again.
        if (orangeListenerHolder.a == null) {
            try {
                val groups = arrayOf(
                    "android_windvane_config", "WindVane_common_config", "WindVane",
                    "WindVane_URL_config"
                )
                orangeListenerHolder.a = g.a(0)
                OrangeConfig.getInstance().registerListener(groups, orangeListenerHolder.a)
            } catch (ignored: Throwable) {
                // Clearing the field keeps a half-registered listener from being treated as
                // registered.
                orangeListenerHolder.a = null
            }
        }

        A.f_2().let {
            it.a_4 = false
            if (A.f_2.d(true)) {
                it.j()
            }
            A.f_2.g(null)
            A.d_2.c = it
        }

        run {
            android.taobao.windvane.jsbridge.i_2.d().e()
            android.taobao.windvane.jsbridge.i_2.d().e()

            android.taobao.windvane.jsbridge.n_2.c("Base", o.a::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVLocation", o.j_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVMotion", o.k_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVCookie", o.f_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVCamera", o.d_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVUI", o.r_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVNotification", o.n_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVNetwork", o.m_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVUIToast", o.u_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVUIDialog", o.t_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVUIActionSheet", o.s_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVContacts", o.e_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVReporter", o.p_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVStandardEventCenter", y.a::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVFile", o.h_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVScreen", o.q_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVNativeDetector", o.l_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVBluetooth", o.b_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVBroadcast", o.c_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("Prefetch", o.o_2::class.java)
            android.taobao.windvane.jsbridge.n_2.c("WVImage", o.i_2::class.java)

            f.e_2.b("demo", f.b_2::class.java)
            f.e_2.b("empty", f.c_2::class.java)
        }

        androidx.camera.core.d_2.x()

        // When this check passes, WPK setup runs immediately; otherwise it is handed to a callback
        // that carries the context.
        if (h.a.a().b()) {
            prepareWPKSDK(ctx)
        } else {
            android.taobao.windvane.extra.uc.v_2.a().b(UCCoreLoadedCallback(ctx))
        }
    }
}
