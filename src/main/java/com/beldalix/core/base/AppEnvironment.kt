package com.beldalix.core.base

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.beldalix.core.ibasics.NetEnv
import kotlinx.coroutines.CoroutineScope

/**
 * Read-only view of app, session and device state: every member is a getter or a boolean query, so
 * implementations decide when values are refreshed.
 */
interface AppEnvironment {
    val isForeground: Boolean
    val webUseWorker: Boolean
    val startTime: Long
    val appKey: String
    val baseUrl: String
    val channel: String
    val deviceId: String
    val language: String
    val region: String
    val userId: String
    val token: String
    val headers: Map<NetEnv, String>
    val cookies: Map<NetEnv, String>
    val params: Map<String, String>
    val commonParams: Map<NetEnv, String>
    val extras: Map<NetEnv, String>
    val versionName: String?
    val netEnv: NetEnv
    val isOverseas: Boolean
    val isDebuggable: Boolean
    val isPrivacyAgreed: Boolean
    val isTestMode: Boolean
    val currentActivity: Activity?
    val lifecycleOwner: MutableLiveData<String>
    val isNetworkAvailable: Boolean
    val coroutineScope: CoroutineScope
    val appName: String?
    val appVersionName: String?
    val appVersionCode: Long
    val utdid: String
    val ttid: String
    val isMainProcess: Boolean
    val webUseCacheLoad: Boolean
    val nativeLoadWebImage: Boolean

    // The names callers use (appEnv(ctx).isDebug(), ...), each on the member that holds its value.
    fun isDebug() = isDebuggable
    // The remote switch webUseWorker: route scripts run in the JS worker.
    fun isJsWorkerEnabled() = webUseWorker
    val isAvailable: Boolean get() = isDebuggable
    fun netEnv() = netEnv
    fun currentEnv() = netEnv
    fun currentActivity() = currentActivity
    fun topActivity() = currentActivity
    fun scope() = coroutineScope
    fun appScope() = coroutineScope
    fun region() = channel
    fun getCountryCode() = channel
    val regionCode: String get() = channel
    fun regionCode() = channel
    fun language() = language
    fun languageTag() = language
    fun currencyCode() = versionName
    fun versionCode() = appVersionCode
    val appVersion: String? get() = appVersionName
    fun appVersion() = appVersionName
    fun envName() = netEnv.name
    fun envVariant() = channel
    fun hostMap() = cookies
    fun ttid() = ttid
    fun utdid() = utdid
    fun appName() = appName
    fun isEnabled() = isMainProcess
}
