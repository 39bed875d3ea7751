/*
 * Gives the rest of the app one contract for reading app, session, device and network settings.
 * Only currentTenantId has a body; every other member is left to the implementing class.
 * observeState reads lifecycleOwner as a LiveData of state strings and rereads a property each
 * time it posts.
 */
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
    val countryCode: String
    val deviceId: String
    val language: String
    /**
     * The domain maps are keyed by NetEnv, except utDomain, which takes string keys.
     */
    val mtopDomain: Map<NetEnv, String>
    val h5Domain: Map<NetEnv, String>
    val utDomain: Map<String, String>
    val accsDomain: Map<NetEnv, String>
    val httpAiDomain: Map<NetEnv, String>
    val currencyCode: String?
    val netEnv: NetEnv
    val isOverseas: Boolean
    val isDebuggable: Boolean
    val isPrivacyAgreed: Boolean
    val currentActivity: Activity?
    val lifecycleOwner: MutableLiveData<String>
    val isNetworkAvailable: Boolean
    val coroutineScope: CoroutineScope
    val appName: String?
    val appVersionName: String
    val appVersionCode: Long
    val utdid: String
    val ttid: String
    val isMainProcess: Boolean
    val webUseCacheLoad: Boolean
    val nativeLoadWebImage: Boolean
    fun isCompatTestEnabled(): Boolean
    /**
     * Defaults to countryCode, so an implementation that does not override it reports the country
     * as tenant.
     */
    fun currentTenantId(): String = countryCode
}
