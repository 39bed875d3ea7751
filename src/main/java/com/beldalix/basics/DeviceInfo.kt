/*
 * Gathers device, install-referrer and first-open facts and reports them through the network
 * module. init must run first: it stores the environment and cache, and for overseas builds
 * launches a job that restores first-open flags, watches network reconnects and starts the Play
 * install referrer connection before completing the prepared gate. Every public suspend method
 * awaits that gate, so earlier calls suspend until it opens. The referrer response code arrives
 * through the connectedToPlayStore deferred, getInstallReferrerDetails turns it into cached
 * details, and reportDeviceInfo sends everything under a mutex, clearing the pending first-open
 * flags once the server accepts.
 */
package com.beldalix.basics

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.bridge.getNamedCache
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.DeviceInfoDO
import com.beldalix.core.ibasics.IDeviceInfo
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.core.ibasics.InstallReferrer
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.NetConnectState
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyStore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import modules.ModuleDependencies
import java.io.Serializable
import java.util.TimeZone
import kotlin.time.measureTimedValue

/**
 * The annotation lists the four modules this class looks up, through moduleVisitor or
 * requireModule.
 */
@ModuleDependencies(iModules = [INet::class, ISecurityGuard::class, IStateHub::class, IUserTrack::class])
internal class DeviceInfo(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), IDeviceInfo {

    /**
     * Request body for the report call; only the first-open flags and referrer fields are filled
     * here, the rest is copied from the DeviceInfoDO given to reportDeviceInfo, and the referrer
     * times stay null when no details were obtained.
     */
    data class DeviceInfoReportParams(
        val deviceBrand: String = "",
        val deviceModel: String = "",
        val osVersion: String = "",
        val timezone: String = "",
        val gaid: String? = null,
        val carrier: String? = null,
        val screenWidth: Int? = null,
        val screenHeight: Int? = null,
        val cpuCore: Long? = null,
        val firstOpenOfFreshInstall: Boolean = false,
        val firstOpenOfUpgradeInstall: Boolean = false,
        val installReferrer: String? = null,
        val installReferrerClickTime: Long? = null,
        val installReferrerClickServerTime: Long? = null,
        val installBeginTime: Long? = null,
        val installBeginServerTime: Long? = null
    ) : Navigation, Serializable

    /**
     * Resolves to the referrer response code; stays null in non-overseas builds, so
     * getInstallReferrerDetails returns null without touching the uninitialized referrerClient.
     */
    internal var connectedToPlayStore: CompletableDeferred<Int>? = null
    private lateinit var env: AppEnvironment
    /**
     * Set only after a report the server accepted or answered from cache.
     */
    internal var hasReported = false
    internal var reconnectTimes = 0
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Last OK referrer details, reused by getInstallReferrer; reportDeviceInfo ignores it and
     * queries again.
     */
    private var referrerDetails: ReferrerDetails? = null
    private lateinit var store: EasyStore
    /**
     * Only initFirstOpenState sets these flags, and it runs only in overseas builds.
     */
    private val firstOpenState = FirstOpenState()
    internal val scope = ContextScope(Dispatchers.Default)
    /**
     * Opened by init; if init is never called, every public method suspends indefinitely.
     */
    private val prepared = CompletableDeferred<Boolean>()
    /**
     * Serializes report requests so two reportDeviceInfo calls never send at the same time.
     */
    private val mutex = Mutex()
    internal val maximumReconnectTime = 10
    private val installReferrerListener = InstallReferrerListener(this)

    fun init(ctx: Context, env: AppEnvironment) {
        this.env = env
        this.store = ctx.getNamedCache("deviceInfo")

        // init referrerClient platform depends.
        if (env.isOverseas) {
            referrerClient = InstallReferrerClient.newBuilder(ctx).build()
            scope.launch {
                DebugLogger.log(TAG, false) { "Start to init device info." }

                // Restore first open information from app storage.
                initFirstOpenState()

                // Start to monitor the network connection.
                subscribeNetConnectionState(ctx)

                safeStartReferrerClientConnection(installReferrerListener)

                // Opens once the connection has been started, not answered; the answer arrives
                // later through connectedToPlayStore.
                prepared.complete(true)
            }
        } else {
            // No referrer client exists here, so there is nothing to wait for.
            prepared.complete(true)
        }
    }

    override suspend fun getDeviceInfo(context: Context): DeviceInfoDO {
        ensurePrepared()

        val language = env.language
        val umidToken = getUmidToken()
        val appKey = env.appKey
        val appVersion = env.appVersionName
        // API level as text, for example 34 becomes "34", not the release name.
        val androidVersion = Build.VERSION.SDK_INT.toString()
        val deviceBrand = Build.MANUFACTURER
        val deviceModel = Build.MODEL
        val timezone = getTimeZoneId()
        // Lookup failures yield null rather than an exception.
        val gaid = getGaid(context)
        val carrier = getCarrierName(context)
        // Reads the system Resources, not the given context's, so that context's configuration is
        // not applied.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val cpuCore = Runtime.getRuntime().availableProcessors().toLong()

        return DeviceInfoDO(
            utdid = env.utdid,
            umidToken = umidToken,
            appKey = appKey,
            appVersion = appVersion,
            osVersion = androidVersion,
            deviceBrand = deviceBrand,
            deviceModel = deviceModel,
            timezone = timezone,
            gaid = gaid,
            carrier = carrier,
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            cpuCore = cpuCore
        )
    }

    override suspend fun getInstallReferrer(): InstallReferrer? {
        ensurePrepared()

        // Prefers the cached details, then a fresh query; null if both give nothing.
        val referrerDetails = referrerDetails ?: getInstallReferrerDetails() ?: return null
        return InstallReferrer().apply {
            referrer = referrerDetails.installReferrer
            installVersion = referrerDetails.installVersion
        }
    }

    override suspend fun isFirstOpenOfFreshInstall(): Boolean {
        ensurePrepared()
        return firstOpenState.firstOpenOfFreshInstall
    }

    override suspend fun isFirstOpenOfUpgradeInstall(): Boolean {
        ensurePrepared()
        return firstOpenState.firstOpenOfUpgradeInstall
    }

    override suspend fun reportDeviceInfo(context: Context, deviceInfo: DeviceInfoDO): Boolean {
        ensurePrepared()

        try {
            // First open of fresh install.
            val shouldReportFreshInstall =
                firstOpenState.firstOpenOfFreshInstall && firstOpenState.shouldReportFirstOpenOfFreshInstall
            // First open of upgrade install.
            val shouldReportUpgradeInstall =
                firstOpenState.firstOpenOfUpgradeInstall && firstOpenState.shouldReportFirstOpenOfUpgradeInstall

            // Waits up to 3000 ms if the referrer connection has not answered yet, then continues
            // with null referrer fields.
            val referrerDetails = getInstallReferrerDetails()
            val installReferrer = referrerDetails?.installReferrer
            // The returns inside withLock leave reportDeviceInfo directly because withLock is
            // inline; the lock is released either way.
            mutex.withLock {
                // A missing INet, a failed request or any other exception below reaches the catch
                // and yields false.
                val net = moduleVisitor.requireModule(INet::class)
                val params = DeviceInfoReportParams(
                    deviceInfo.deviceBrand,
                    deviceInfo.deviceModel,
                    deviceInfo.osVersion,
                    deviceInfo.timezone,
                    deviceInfo.gaid,
                    deviceInfo.carrier,
                    deviceInfo.screenWidth,
                    deviceInfo.screenHeight,
                    deviceInfo.cpuCore,
                    firstOpenOfFreshInstall = shouldReportFreshInstall,
                    firstOpenOfUpgradeInstall = shouldReportUpgradeInstall,
                    installReferrer = installReferrer,
                    installReferrerClickTime = referrerDetails?.referrerClickTimestampSeconds,
                    installReferrerClickServerTime = referrerDetails?.referrerClickTimestampServerSeconds,
                    installBeginTime = referrerDetails?.installBeginTimestampSeconds,
                    installBeginServerTime = referrerDetails?.installBeginTimestampServerSeconds
                )

                val timedResponse = measureTimedValue {
                    net.mtopRequest(ReportRequestConfigurer(params))
                }
                // A response that is not an MtopRsp fails the cast below, and the catch turns that
                // into false.
                val response = timedResponse.value

                // A cached response counts as a successful report too.
                val result = (response as MtopRsp).result
                if (result == MtopResult.Success || result == MtopResult.HitCache) {
                    DebugLogger.log(TAG, false) {
                        "Report device info succeeded in ${timedResponse.duration}, params: $params, response: $response"
                    }
                    // firstOpenOf* stay true, but clearing these makes later reports in this
                    // process send false, so each first open is successfully reported once.
                    with(firstOpenState) {
                        shouldReportFirstOpenOfFreshInstall = false
                        shouldReportFirstOpenOfUpgradeInstall = false
                    }

                    hasReported = true // Install report is done.
                    return true
                }

                DebugLogger.log(TAG, false) {
                    "Report device info rejected, params: $params, response: $response"
                }
                // A rejected report leaves the flags set, so the next call sends them again.
                return false
            }
        } catch (throwable: Throwable) {
            DebugLogger.log(TAG, false) { "Failed to report device info. $throwable" }
        }

        return false
    }

    private suspend fun initFirstOpenState() {
        // Fresh whenever the mark is not stored as "1", regardless of any stored version.
        if (isFreshInstallFirstOpen()) {
            // Analytics First open of fresh install.
            runCatching {
                // runCatching keeps a missing or failing tracking module from stopping the writes
                // below.
                requireModule(IUserTrack::class).event("first_open", null)
                DebugLogger.log("FirstOpen", false) { "first_open event tracked." }
            }

            // Storing the current version before the upgrade check means a fresh install never
            // also counts as an upgrade in the same launch.
            writeInstalledAppVersion()
            writeFreshInstallFirstOpenMark()

            firstOpenState.firstOpenOfFreshInstall = true
            firstOpenState.shouldReportFirstOpenOfFreshInstall = true
        }

        // Example: stored "1.2.0" with current "1.3.0" gives true, and the save below makes the
        // next launch give false.
        if (isUpgradeInstallFirstOpen()) {
            writeInstalledAppVersion()

            firstOpenState.firstOpenOfUpgradeInstall = true
            firstOpenState.shouldReportFirstOpenOfUpgradeInstall = true
        }
    }

    private suspend fun getUmidToken(): String {
        // Empty text when the security module is absent or yields no token.
        val sg = moduleVisitor.findModule(ISecurityGuard::class) ?: return ""
        return sg.ensureUmidToken(3000L) ?: ""
    }

    private suspend fun getInstallReferrerDetails(): ReferrerDetails? {
        return runCatching {
            // Waits at most 3000 ms; a null deferred and a timeout both end in null.
            val state = withTimeoutOrNull(3000L) {
                connectedToPlayStore?.await()
            } ?: return@runCatching null

            if (state == InstallReferrerClient.InstallReferrerResponse.OK) {
                // Cached so getInstallReferrer can reuse it.
                referrerDetails = referrerClient.installReferrer
                referrerDetails
            } else {
                DebugLogger.log(TAG, false) { "Install referrer response code: $state" }
                null
            }
        }.onFailure { throwable ->
            DebugLogger.exception("FailedToGetInstallReferrer", throwable)
        }.getOrNull()
    }

    private suspend fun ensurePrepared() {
        prepared.await()
    }

    private fun subscribeNetConnectionState(context: Context) {
        scope.launch {
            val subscription = moduleVisitor.requireModule(IStateHub::class).subscribe(NetConnectState::class)
            // Only Connected states reach the collector, which receives this instance and the
            // context.
            subscription.filter { it is NetConnectState.Connected }.collect(NetConnectionCollector(this@DeviceInfo, context))
        }
    }

    internal fun safeStartReferrerClientConnection(listener: InstallReferrerStateListener) {
        try {
            DebugLogger.log(TAG, false) { "Start to connect to referrer service." }
            // A new deferred per attempt, so waiters see the result of the latest connection
            // attempt.
            connectedToPlayStore = CompletableDeferred()
            referrerClient.startConnection(listener)
            DebugLogger.log(TAG, false) { "Referrer service connection started." }
        } catch (throwable: Throwable) {
            // An unavailable code lets getInstallReferrerDetails return null at once instead of
            // waiting out its timeout.
            connectedToPlayStore?.complete(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE)

            DebugLogger.error(TAG,
                "Failed to connect to referrer service. ${throwable.stackTraceToString()}")
        }
    }

    private fun getTimeZoneId(): String {
        val tz = TimeZone.getDefault()
        return tz.id // e.g. "Asia/Shanghai".
    }

    private fun getCarrierName(context: Context): String? {
        val manager = ContextCompat.getSystemService(context, TelephonyManager::class.java)
        // Null when no TelephonyManager service is available.
        return manager?.networkOperatorName
    }

    private fun getGaid(context: Context): String? {
        return runCatching {
            // getAdvertisingIdInfo blocks and throws when called on the main thread; any exception
            // is logged and becomes null.
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }.onFailure { throwable ->
            DebugLogger.log(
                TAG,
                false
            ) { "Failed to get gaid. $throwable" }
        }.getOrNull()
    }

    private suspend fun writeMark(key: String) {
        store.save(key, "1")
    }

    private suspend fun checkMark(key: String): Boolean {
        val value = store.read(key, String::class, null)
        // Only the exact value "1" counts; a missing key reads as null and gives false.
        return value == "1"
    }

    private suspend fun isFreshInstallFirstOpen() = !checkMark(FRESH_INSTALL_FIRST_OPEN_MARK)

    private suspend fun writeInstalledAppVersion() {
        store.save(INSTALLED_APP_VERSION, env.appVersionName)
    }

    private suspend fun isUpgradeInstallFirstOpen(): Boolean {
        val preVersion = store.read(INSTALLED_APP_VERSION, String::class, null)
        // A missing stored version gives false; any differing stored version, older or newer,
        // gives true because this is a plain string comparison.
        return if (preVersion != null) preVersion != env.appVersionName else false
    }

    private suspend fun writeFreshInstallFirstOpenMark() {
        writeMark(FRESH_INSTALL_FIRST_OPEN_MARK)
    }

    companion object {
        const val TAG = "DeviceInfo"
        /**
         * Both keys name entries in the "deviceInfo" cache; renaming FRESH_INSTALL_FIRST_OPEN_MARK
         * makes existing installs look fresh again, and renaming INSTALLED_APP_VERSION makes the
         * next upgrade go undetected.
         */
        const val INSTALLED_APP_VERSION = "InstalledAppVersion"
        const val FRESH_INSTALL_FIRST_OPEN_MARK = "FreshInstallFirstOpenMark"
    }
}
