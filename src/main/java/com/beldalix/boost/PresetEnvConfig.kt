/*
 * Adapts a PreSetEnv to AppEnvironment by copying eight values into fields at construction and
 * returning them from the matching overrides. Every other member throws NotImplementedError when
 * read. Only the country code, language, currency code and the five domain maps can be used from
 * this object.
 */
package com.beldalix.boost

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.PreSetEnv
import kotlinx.coroutines.CoroutineScope

/**
 * AppEnvironment backed by a PreSetEnv snapshot.
 *
 * All values are read once here. If preSetEnv later reports a different region or codes, this
 * object keeps the references it took now.
 */
class PresetEnvConfig(preSetEnv: PreSetEnv) : AppEnvironment {
    /**
     * envName is returned by countryCode, envHost by language and envRegion by currencyCode, so
     * each field holds the value named by its source, not by its own name.
     */
    @JvmField val envName: String = preSetEnv.countryCode
    @JvmField val envHost: String = preSetEnv.langCode
    @JvmField val envRegion: String = preSetEnv.currencyCode
    /**
     * routeTable feeds mtopDomain, headerMap feeds accsDomain, paramMap feeds utDomain, hostMap
     * feeds httpAiDomain and pathMap feeds h5Domain; each is read from the region property that
     * has the same name as its override.
     */
    @JvmField val routeTable: Map<NetEnv, String> = preSetEnv.region.mtopDomain
    @JvmField val headerMap: Map<NetEnv, String> = preSetEnv.region.accsDomain
    @JvmField val paramMap: Map<String, String> = preSetEnv.region.utDomain
    @JvmField val hostMap: Map<NetEnv, String> = preSetEnv.region.httpAiDomain
    @JvmField val pathMap: Map<NetEnv, String> = preSetEnv.region.h5Domain

    /**
     * The throwing getters fail only when read, not at construction, so a caller that touches only
     * the eight backed members never hits them.
     */
    override val isDebuggable: Boolean get() = throw NotImplementedError()
    override val isOverseas: Boolean get() = throw NotImplementedError()
    override val accsDomain: Map<NetEnv, String> get() = headerMap
    override val netEnv: NetEnv get() = throw NotImplementedError()
    override val webUseWorker: Boolean get() = throw NotImplementedError()
    override val isForeground: Boolean get() = throw NotImplementedError()
    override val startTime: Long get() = throw NotImplementedError()
    override val appKey: String get() = throw NotImplementedError()
    override val mtopDomain: Map<NetEnv, String> get() = routeTable
    override val utDomain: Map<String, String> get() = paramMap
    override val isNetworkAvailable: Boolean get() = throw NotImplementedError()
    override val coroutineScope: CoroutineScope get() = throw NotImplementedError()
    override val deviceId: String get() = throw NotImplementedError()
    override val countryCode: String get() = envName
    override val httpAiDomain: Map<NetEnv, String> get() = hostMap
    override val currencyCode: String get() = envRegion
    override val h5Domain: Map<NetEnv, String> get() = pathMap
    override val language: String get() = envHost
    override val isPrivacyAgreed: Boolean get() = throw NotImplementedError()
    override val baseUrl: String get() = throw NotImplementedError()
    override val lifecycleOwner: MutableLiveData<String> get() = throw NotImplementedError()
    override val currentActivity: Activity? get() = throw NotImplementedError()
    override val appName: String get() = throw NotImplementedError()
    override val appVersionName: String get() = throw NotImplementedError()
    override val appVersionCode: Long get() = throw NotImplementedError()
    override val utdid: String get() = throw NotImplementedError()
    override val ttid: String get() = throw NotImplementedError()
    override val isMainProcess: Boolean get() = throw NotImplementedError()
    override val webUseCacheLoad: Boolean get() = throw NotImplementedError()
    override val nativeLoadWebImage: Boolean get() = throw NotImplementedError()
    /**
     * This also throws, so a caller asking whether compatibility tests are enabled gets an error
     * rather than false.
     */
    override fun isCompatTestEnabled(): Boolean = throw NotImplementedError()
}
