/*
 * Supplies app-wide environment values. Most are recomputed on each read from saved locale
 * settings, the preset environment or the module config. Costlier ones are computed once through
 * lazy delegates. Every domain map keeps the preset's NetEnv keys, but each value becomes the
 * local server URL. Construction sets up debug logging and registers an ActivityTracker, which
 * keeps currentActivity current for isForeground.
 */
package com.beldalix.boost

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.context.AppHelper
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.I18nUtil
import kotlinx.coroutines.CoroutineScope
import localserver.LocalServer

internal class BeldaLixEnv(
    private val app: BeldaLix,
    private val scope: ContextScope,
    private val preSet: com.beldalix.core.base.AppEnvironment,
) : com.beldalix.core.base.AppEnvironment {

    // ========== 基础标识 ==========
    override val appKey: String = "YOUR_APP_KEY"

    // ========== 常用属性 ==========
    override val isPrivacyAgreed: Boolean    get() = false
    /**
     * This is re-read on each access, so it changes whenever countryCode changes, for example after a
     * country is saved.
     */
    override val deviceId: String        get() = "GOOFISH_${countryCode}"
    override val accsDomain: Map<NetEnv, String> get() = onServer(preSet.accsDomain)

    override val coroutineScope: CoroutineScope                       get() = scope
    override val language: String                                       get() = I18nUtil.getCurrentLanguage(app)?.code ?: "en-US"
    /**
     * Lazy properties like this are computed on first read and then cached for the object's
     * lifetime, unlike the getter-backed properties around them.
     */
    override val appName: String?                                       by lazy(AppNameLazy(this))
    /**
     * A saved country takes precedence over the preset country code.
     */
    override val countryCode: String                                    get() = I18nUtil.getSavedCountry(app) ?: preSet.countryCode
    override val httpAiDomain: Map<NetEnv, String>                       get() = onServer(preSet.httpAiDomain)
    /**
     * The currency follows the effective country code, so saving a country changes it. It falls
     * back to the preset currency when the country is unknown or has no currency.
     */
    override val currencyCode: String?                                  get() = I18nUtil.getCountry(app, countryCode)?.currencyCode ?: preSet.currencyCode
    override val h5Domain: Map<NetEnv, String>                          get() = onServer(preSet.h5Domain)
    override val appVersionName: String                                 by lazy(AppVersionNameLazy(this))
    override val utdid: String                                          by lazy(UtdidLazy(this))
    /**
     * Any value except the exact string false enables the worker, including a missing value.
     * isCompatTestEnabled is the reverse: it is on only for exactly true.
     */
    override val webUseWorker: Boolean                                  get() = moduleCenter(app).config.getOptimizedSync("common", "webUseWorker", null) != "false"
    override fun isCompatTestEnabled(): Boolean = moduleCenter(app).config.getOptimizedSync("common", "enableCompatTest", null) == "true"
    override val webUseCacheLoad: Boolean                               by lazy(WebUseCacheLoadLazy(this))
    override val appVersionCode: Long                                   by lazy(AppVersionCodeLazy(this))
    override val isMainProcess: Boolean                                 by lazy(MainProcessLazy(this))
    override val nativeLoadWebImage: Boolean                            by lazy(NativeLoadWebImageLazy(this))
    override val mtopDomain: Map<NetEnv, String>                        get() = onServer(preSet.mtopDomain)
    override val utDomain: Map<String, String>                           get() = preSet.utDomain

    override val isDebuggable: Boolean                                  get() = false
    override val netEnv: NetEnv                                         = NetEnv.Release
    override val ttid: String                                           by lazy(TtidLazy(this))
    override val isNetworkAvailable: Boolean                            get() = false
    /**
     * Written by ActivityTracker on resume and stop, and null until the first activity resumes.
     */
    override var currentActivity: Activity? = null
    val application: BeldaLix get() = app
    override val startTime: Long = System.currentTimeMillis()
    override val baseUrl: String get() = LocalServer.url()
    /**
     * Derived from the effective country code, so a saved country other than CN makes this true.
     */
    override val isOverseas: Boolean get() = countryCode != "CN"
    /**
     * True only when the current activity is a LifecycleOwner in at least the STARTED state. A
     * null or non-owner activity reads as background.
     */
    override val isForeground: Boolean get() = (currentActivity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true


    /**
     * Initialisers and this block run in textual order. The fields above are set before this
     * object is handed to the logger and tracker, but lifecycleOwner below is not yet set.
     */
    init {
        DebugLogger.init(app, this, AppEnvironmentUserTrack(this))
        AppHelper.registerLifecycleCallbacks(app, ActivityTracker(this))
    }

    override val lifecycleOwner: MutableLiveData<String> = MutableLiveData("init")

    /**
     * The app's server for every NetEnv: the setting beldalix.server (LocalServer.url()), so no
     * run calls a host that the code names.
     */
    private fun onServer(domains: Map<NetEnv, String>): Map<NetEnv, String> = domains.mapValues { LocalServer.url() }
}
