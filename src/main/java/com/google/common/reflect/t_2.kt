/*
 * Gathers many small adapter implementations on one class, plus static helpers in its companion.
 * The logging overrides pass a message to android.util.Log only when every argument is non-null.
 * The memory-cache overrides keep nothing, and the strategy filter checks only the IP.
 * getOrCreateHost and createHost share the static map h_2.d, and swapTlsSslPrefix supplies the
 * alternate lookup key. applyOrangeConfig reads about seventy keys through getOrangeConfig and
 * writes them into NetworkSettings, GlobalRuntimeInfo, ExecutorConfig and default
 * SharedPreferences. Each key sits in its own try block, so a failure on one key leaves the other
 * keys unaffected.
 */
package com.google.common.reflect

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.credentials.internal.FrameworkClassParsingException
import androidx.datastore.core.CorruptionException
import anetwork.channel.http.NetworkSdkSetting
import cardview.CardBackgroundDrawable
import cardview.ShadowPaddingCalculator
import coil.memory.MemoryCache
import com.alipay.plus.webview.kit.log.AlipayLog
import com.bumptech.glide.load.engine.bitmap_recycle.d_2
import com.google.android.gms.internal.measurement.D1_2
import com.taobao.orange.OrangeConfig
import cookie.CookieMonitor
import deviceid.DeviceIdProvider
import executor.ExecutorConfig
import filter.Filter
import http3.Http3Detector
import io.grpc.internal.O1_2
import io.grpc.internal.Q_2
import iputil.IpUtils
import java.io.IOException
import java.io.OutputStream
import app.cache.memory.MemoryCacheResult
import app.cache.memory.ResizableMemoryCache
import netcenter.NetworkHook
import netcenter.NetworkSettings
import netconfig.AppContextHolder
import app.netconfig.GlobalRuntimeInfo
import netlog.NetLog
import okhttp3.K_2
import okhttp3.h_2
import tracelog.TraceLogger
import weblog.WebLogger

/**
 * 操作 network 配置
 */
class t_2 : DeviceIdProvider,

    androidx.datastore.preferences.protobuf.k_2, anet.channel.strategy.c_2, WebLogger,

    com.bumptech.glide.load.resource.bitmap.k_2, androidx.datastore.core.b_2,

    ResizableMemoryCache, com.google.android.gms.common.internal.g_2,

    Q_2, Filter, NetworkHook {

    /**
     * Ignores the requested level. Together with log() below, which returns true for every level,
     * nothing in this class filters by level.
     */
    override fun setLogLevel(t: Int) {
    }

    /**
     * The decision rests only on IpUtils.check of the strategy's ip; no other field of the
     * strategy is looked at.
     */
    override fun accept(strategy: anet.channel.strategy.b_2): Boolean {
        return IpUtils.check(strategy.ip)
    }

    override fun b() {
    }

    /**
     * If the tag, the message or the throwable is null, the whole call is dropped, so nothing is
     * logged at all. A warning without a throwable has to go through w(tag, msg) instead.
     */
    override fun warn(t: String?, msg: String?, tr: Throwable?) {
        if (t == null || msg == null || tr == null) {
            return
        }
        Log.w(t, msg, tr)
    }

    /**
     * Two-argument overload: a null tag or null message drops the call. No throwable is involved.
     */
    override fun d(t: String?, msg: String?) {
        if (t == null || msg == null) {
            return
        }
        Log.d(t, msg)
    }

    /**
     * Every lookup returns null. Because put() below discards its entry, callers always see a
     * cache miss and must load the value themselves.
     */
    override fun get(key: MemoryCache.Key): MemoryCacheResult? {
        return null
    }

    /**
     * 不做恢复，直接抛出
     */
    override fun f(e: CorruptionException): Any? {
        // Rethrowing hands the caller the same CorruptionException object. No replacement value is
        // ever produced, so the Any? return type is never actually reached.
        throw e
    }

    override fun g(t: Bitmap, r: d_2) {
    }

    /**
     * Discards the bitmap and its parameters. Nothing is stored, which keeps get() consistently
     * returning null.
     */
    override fun put(key: MemoryCache.Key, value: Bitmap, parameters: Map<String, Any?>, addedTimestamp: Int) {
    }

    /**
     * 读取 nubia 设备的 OAID
     */
    override fun getOaid(context: Context): String? {
        // Content provider address queried for the identifier. If no provider answers at this
        // address, ContentResolver.query returns null and the method ends with null.
        val nubiaOAID = "content://cn.nubia.provider.deviceid.dataid/oaid"

        // nubia OAID适配（努比亚）
        var oaid: String? = null
        val uri = Uri.parse(nubiaOAID)
        // The query asks for all columns with no selection, arguments or sort order. Only the
        // first row is used afterwards.
        val cursor: Cursor? = context.getContentResolver().query(uri, null, null, null, null)
        if (cursor != null) {
            // An empty cursor fails moveToNext, so oaid stays null. The cursor is still closed
            // below.
            if (cursor.moveToNext()) {
                // The value is read by column name. Only the first row's value is returned, even
                // if the provider returns several rows.
                oaid = cursor.getString(cursor.getColumnIndex("device_ids_grndid"))
            }
            cursor.close() // 关闭
        }
        return oaid
    }

    /**
     * Any IOException from c0 passes straight through to the caller; nothing here catches it.
     */
    @Throws(IOException::class)
    override fun j(t: O1_2, order: Int, stream: Any?, count: Int): Int {
        // The cast requires stream to be an OutputStream; any other type throws ClassCastException
        // before c0 runs. The count argument is not used.
        t.c0(stream as OutputStream, order)
        // Returns 0 whatever c0 wrote.
        return 0
    }

    /**
     * Returns null for every argument, without reading it.
     */
    override fun k(r: com.google.android.gms.common.api.k_2): Any? {
        return null
    }

    /**
     * There is nothing to remove, because put() never stores an entry.
     */
    override fun clear() {
    }

    /**
     * Same rule as warn: all three arguments must be non-null, or nothing is logged.
     */
    override fun debug(t: String?, msg: String?, tr: Throwable?) {
        if (t == null || msg == null || tr == null) {
            return
        }
        Log.d(t, msg, tr)
    }

    /**
     * Reports every level as loggable, consistent with setLogLevel having no effect.
     */
    override fun log(t: Int): Boolean {
        return true
    }

    /**
     * Info output with a throwable; a null tag, message or throwable drops the call.
     */
    override fun info(t: String?, msg: String?, tr: Throwable?) {
        if (t == null || msg == null || tr == null) {
            return
        }
        Log.i(t, msg, tr)
    }

    /**
     * 按 javaName 查找已登记的实例，未命中时再按交换 TLS_/SSL_ 前缀后的名称查找，仍没有则新建，并以 javaName 登记
     */
    @Synchronized
    public fun getOrCreateHost(javaName: String): h_2 {
        // This is the static map shared with createHost. @Synchronized locks only this instance's
        // monitor, and createHost writes the same map without taking that lock.
        val instances = h_2.d
        // Direct hit under the exact name returns at once, with no further lookup or write.
        var host = instances[javaName]
        if (host == null) {
            // Fallback under the swapped prefix. For example, a miss on "TLS_X" tries "SSL_X", and
            // if that entry exists, the same object is reused instead of creating a second one.
            host = instances[swapTlsSslPrefix(javaName)]
            if (host == null) {
                // Neither name is registered, so a new h_2 is built from the name exactly as
                // requested.
                host = h_2(javaName)
            }
            // The result is always registered under the requested name, including when it came
            // from the swapped name. Later calls with this name therefore hit on the first lookup.
            instances[javaName] = host
        }
        return host
    }

    /**
     * Accepts every value, including null, so this filter never rejects anything.
     */
    override fun test(o: Any?): Boolean {
        return true
    }

    /**
     * Warning without a throwable; a null tag or message drops the call.
     */
    override fun w(t: String?, msg: String?) {
        if (t == null || msg == null) {
            return
        }
        Log.w(t, msg)
    }

    /**
     * Despite its name, this method writes the value e into the background's elevation. It then
     * recomputes the card's padding from that background.
     */
    fun updateCardRadius(flag: D1_2, e: Float) {
        // The background is flag.o cast to CardBackgroundDrawable; any other drawable throws
        // ClassCastException here.
        val background = getCardBackground(flag)
        // flag.p must be a CardView, or the cast throws. Both flags are read before the comparison
        // so that they can be stored if anything changed.
        val useCompatPadding = (flag.p as CardView).useCompatPadding
        val preventCornerOverlap = (flag.p as CardView).preventCornerOverlap
        // 仅在参数变化时更新背景
        if (e != background.elevation || background.useCompatPadding != useCompatPadding
            || background.preventCornerOverlap != preventCornerOverlap
        ) {
            // All three values are set before updateBounds(null), so the bounds are computed from
            // the new elevation and flags. invalidateSelf then schedules a redraw with those
            // bounds.
            background.elevation = e
            background.useCompatPadding = useCompatPadding
            background.preventCornerOverlap = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }

        // Without compat padding, the padding is reset to zero on all four sides, whatever the
        // elevation.
        if (!(flag.p as CardView).useCompatPadding) {
            flag.A(0, 0, 0, 0)
        } else {
            // flag.o is the same drawable as background, so these reads see the values that may
            // have just been written above.
            val drawable = flag.o as CardBackgroundDrawable
            val elevation = drawable.elevation
            val radius = drawable.radius
            // The calculator returns a float that is rounded up. For example, 3.2 becomes 4 and
            // 3.0 stays 3, so the padding never falls below the computed shadow size.
            val horizontalPadding = Math.ceil(
                ShadowPaddingCalculator.horizontalPadding(
                    elevation, radius, (flag.p as CardView).preventCornerOverlap).toDouble()).toInt()
            val verticalPadding = Math.ceil(
                ShadowPaddingCalculator.verticalPadding(
                    elevation, radius, (flag.p as CardView).preventCornerOverlap).toDouble()).toInt()
            // The horizontal value goes in the first and third positions and the vertical value in
            // the second and fourth.
            flag.A(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }

    /**
     * Returns a new array holding bytes[offset until offset + size]. For example, offset 2 and
     * size 3 on a six-byte array copy indices 2, 3 and 4.
     */
    override fun d(offset: Int, size: Int, bytes: ByteArray): ByteArray {
        // A negative size throws NegativeArraySizeException here, before any copying starts.
        val copy = ByteArray(size)
        // A range past the end of bytes, or a negative offset, makes System.arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(bytes, offset, copy, 0, size)
        return copy
    }

    /**
     * Error output without a throwable; a null tag or message drops the call.
     */
    override fun e(t: String?, msg: String?) {
        if (t == null || msg == null) {
            return
        }
        Log.e(t, msg)
    }

    public fun isHopByHopHeader(name: String): Boolean =
        (!"Connection".equals(name, ignoreCase = true)
            && !"Keep-Alive".equals(name, ignoreCase = true)
            && !"Proxy-Authenticate".equals(name, ignoreCase = true)
            && !"Proxy-Authorization".equals(name, ignoreCase = true)
            && !"TE".equals(name, ignoreCase = true)
            && !"Trailers".equals(name, ignoreCase = true)
            && !"Transfer-Encoding".equals(name, ignoreCase = true)
            && !"Upgrade".equals(name, ignoreCase = true))

    /**
     * Error output with a throwable; all three arguments must be non-null.
     */
    override fun e(t: String?, msg: String?, tr: Throwable?) {
        if (t == null || msg == null || tr == null) {
            return
        }
        Log.e(t, msg, tr)
    }

    /**
     * Verbose output; a null tag or message drops the call.
     */
    override fun v(t: String?, msg: String?) {
        if (t == null || msg == null) {
            return
        }
        Log.v(t, msg)
    }

    /**
     * Info output without a throwable, with the same null rule as the other two-argument
     * overloads.
     */
    override fun i(t: String?, msg: String?) {
        if (t == null || msg == null) {
            return
        }
        Log.i(t, msg)
    }

    companion object {

        /**
         * Forwards the exception to TraceLogger.d with a fixed tag and message prefix; only the
         * exception changes from call to call.
         */
        @JvmStatic
        fun logTraceTaskError(e: Exception) {
            TraceLogger.d("TLOG_MONITOR", "", "MSG_HANDLE:TLOG.TraceTask:", e)
        }

        /**
         * Applies each key in order. Keys with a default of "true" get a value even when absent.
         * Keys with a null default are skipped when the lookup gives null or an empty string,
         * which leaves the earlier setting in place. Some keys are also written to default
         * SharedPreferences.
         */
        @JvmStatic
        public fun applyOrangeConfig(jsonStr: String) {
            try {
                // jsonStr is passed as the first argument, which getOrangeConfig uses as the
                // group. java.lang.Boolean.valueOf gives true only for "true", ignoring case. If
                // the lookup fails and returns null, the switch is therefore set to false.
                val emptyScheme =
                    java.lang.Boolean.valueOf(getOrangeConfig(jsonStr, "network_empty_scheme_https_switch", "true"))
                anet.channel.strategy.g_2.a.i(emptyScheme)
            } catch (e: Exception) {
            }

            try {
                // The default "true" enables the setting when the key is absent. A value such as
                // "yes" parses to false.
                val spdyEnable = getOrangeConfig(jsonStr, "network_spdy_enable_switch", "true")
                NetworkSettings.setSpdyEnable(java.lang.Boolean.valueOf(spdyEnable))
            } catch (e: Exception) {
            }

            try {
                val httpCacheSwitch = getOrangeConfig(jsonStr, "network_http_cache_switch", "true")
                NetworkSettings.setHttpCacheEnable(java.lang.Boolean.valueOf(httpCacheSwitch))
            } catch (e: Exception) {
            }

            try {
                // Only a null guard applies here. An empty or non-numeric value makes Long.valueOf
                // throw, the catch swallows it, and the flag keeps its old value.
                val httpCacheFlag = getOrangeConfig(jsonStr, "network_http_cache_flag", null)
                if (httpCacheFlag != null) {
                    NetworkSettings.setHttpCacheFlag(java.lang.Long.valueOf(httpCacheFlag))
                }
            } catch (e: Exception) {
            }

            try {
                // The same Boolean parsing applies: any value other than "true" (ignoring case)
                // sets this switch to false.
                val httpsSniEnable = getOrangeConfig(jsonStr, "network_https_sni_enable_switch", "true")
                GlobalRuntimeInfo.setHttpsSniEnable(java.lang.Boolean.valueOf(httpsSniEnable))
            } catch (e: Exception) {
            }

            try {
                val accsSessionBg = getOrangeConfig(jsonStr, "network_accs_session_bg_switch", null)
                // TextUtils.isEmpty covers both null and "". The null-default keys below use this
                // guard, so a missing key changes nothing.
                if (!TextUtils.isEmpty(accsSessionBg)) {
                    GlobalRuntimeInfo.accsSessionBgEnabled = java.lang.Boolean.valueOf(accsSessionBg)
                }
            } catch (e: Exception) {
            }

            try {
                // The default "10000" applies when the key is absent. A non-numeric value throws
                // in Integer.valueOf, and the catch leaves the previous rate unchanged.
                val sampleRate = getOrangeConfig(jsonStr, "network_request_statistic_sample_rate", "10000")
                NetworkSettings.setRequestStatisticSampleRate(Integer.valueOf(sampleRate))
            } catch (e: Exception) {
            }

            try {
                val forbiddenBg = getOrangeConfig(jsonStr, "network_request_forbidden_bg", null)
                if (!TextUtils.isEmpty(forbiddenBg)) {
                    // The value is parsed and applied only when present, with the same true-only
                    // parsing.
                    NetworkSettings.setBgRequestForbidden(java.lang.Boolean.valueOf(forbiddenBg))
                }
            } catch (e: Exception) {
            }

            try {
                val urlWhiteListBg = getOrangeConfig(jsonStr, "network_url_white_list_bg", null)
                // This call has no emptiness guard, so setBgUrlWhiteList receives null when the
                // key is absent.
                NetworkSettings.setBgUrlWhiteList(urlWhiteListBg)
            } catch (e: Exception) {
            }

            try {
                val bizWhiteListBg = getOrangeConfig(jsonStr, "network_biz_white_list_bg", null)
                if (!TextUtils.isEmpty(bizWhiteListBg)) {
                    // The string is passed through unparsed; only its presence is checked.
                    NetworkSettings.setBgBizWhiteList(bizWhiteListBg)
                }
            } catch (e: Exception) {
            }

            try {
                val presetHosts = getOrangeConfig(jsonStr, "network_amdc_preset_hosts", null)
                if (!TextUtils.isEmpty(presetHosts)) {
                    NetworkSettings.setAmdcPresetHosts(presetHosts)
                }
            } catch (e: Exception) {
            }

            try {
                // Another "true"-default switch. A failed lookup returns null, which parses to
                // false.
                val horseRaceSwitch = getOrangeConfig(jsonStr, "network_horse_race_switch", "true")
                GlobalRuntimeInfo.setHorseRaceEnable(java.lang.Boolean.valueOf(horseRaceSwitch))
            } catch (e: Exception) {
            }

            try {
                // This header-cache switch also defaults to "true" when the key is absent.
                val enableHeaderCache = getOrangeConfig(jsonStr, "tnet_enable_header_cache", "true")
                GlobalRuntimeInfo.setTnetHeaderCacheEnable(java.lang.Boolean.valueOf(enableHeaderCache))
            } catch (e: Exception) {
            }

            try {
                val http3EnableSwitch = getOrangeConfig(jsonStr, "network_http3_enable_switch", null)
                // The editor is obtained before the check because both branches write through it.
                val sp = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext()).edit()
                if (!TextUtils.isEmpty(http3EnableSwitch)) {
                    val enable = java.lang.Boolean.valueOf(http3EnableSwitch)
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background. The runtime flag is set right after, so both agree.
                    sp.putBoolean("HTTP3_ENABLE", enable).apply()
                    GlobalRuntimeInfo.http3Enabled = enable
                    NetLog.info("awcn.AwcnConfig", "[setHttp3Enable]", null, "enable", enable)
                } else {
                    // When the key is absent, only the stored preference is removed;
                    // GlobalRuntimeInfo.http3Enabled keeps whatever value it already had.
                    sp.remove("HTTP3_ENABLE").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val responseBufferSwitch = getOrangeConfig(jsonStr, "network_response_buffer_switch", "true")
                // This is one more "true"-default switch, for response buffering.
                NetworkSettings.setResponseBufferEnable(java.lang.Boolean.valueOf(responseBufferSwitch))
            } catch (e: Exception) {
            }

            try {
                // This value is only persisted; no runtime setting is changed. When the key is
                // absent, the stored value is left as it was, not removed.
                val enableAsyncOptimize = getOrangeConfig(jsonStr, "network_get_session_async_switch", null)
                if (!TextUtils.isEmpty(enableAsyncOptimize)) {
                    val enable = java.lang.Boolean.valueOf(enableAsyncOptimize)
                    val prefs = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext()).edit()
                    prefs.putBoolean("SESSION_ASYNC_OPTIMIZE", enable).apply()
                }
            } catch (e: Exception) {
            }

            try {
                val bgForbidRequestThres = getOrangeConfig(jsonStr, "network_bg_forbid_request_threshold", null)
                if (!TextUtils.isEmpty(bgForbidRequestThres)) {
                    // A non-numeric value throws NumberFormatException here, and the threshold
                    // keeps its earlier value.
                    val thres = Integer.valueOf(bgForbidRequestThres)
                    // Negative values are clamped to 0, for example "-5" becomes 0, while "30"
                    // stays 30.
                    NetworkSettings.setBgForbidRequestThreshold(if (thres < 0) 0 else thres)
                }
            } catch (e: Exception) {
            }

            try {
                val threadPoolExecutorSize =
                    getOrangeConfig(jsonStr, "network_normal_thread_pool_executor_size", null)
                if (!TextUtils.isEmpty(threadPoolExecutorSize)) {
                    // The parsed size is passed on without any range check.
                    ExecutorConfig.setNormalPoolSize(Integer.valueOf(threadPoolExecutorSize))
                }
            } catch (e: Exception) {
            }

            try {
                val idleSessionCloseSwitch = getOrangeConfig(jsonStr, "network_idle_session_close_switch", null)
                if (!TextUtils.isEmpty(idleSessionCloseSwitch)) {
                    // Presence-guarded Boolean switch, parsed with the same true-only rule.
                    GlobalRuntimeInfo.setIdleSessionCloseEnable(java.lang.Boolean.valueOf(idleSessionCloseSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val monitorRequests = getOrangeConfig(jsonStr, "network_monitor_requests", null)
                if (!TextUtils.isEmpty(monitorRequests)) {
                    NetworkSettings.setMonitorRequests(monitorRequests)
                }
            } catch (e: Exception) {
            }

            try {
                val bizMonitorRequests = getOrangeConfig(jsonStr, "network_biz_monitor_requests", null)
                if (!TextUtils.isEmpty(bizMonitorRequests)) {
                    NetworkSettings.setBizMonitorRequests(bizMonitorRequests)
                }
            } catch (e: Exception) {
            }

            try {
                val sessionPresetHosts = getOrangeConfig(jsonStr, "network_session_preset_hosts", null)
                if (!TextUtils.isEmpty(sessionPresetHosts)) {
                    GlobalRuntimeInfo.setSessionPresetHosts(sessionPresetHosts)
                }
            } catch (e: Exception) {
            }

            try {
                val ipV6BlackListSwitch = getOrangeConfig(jsonStr, "network_ipv6_blacklist_switch", null)
                if (!TextUtils.isEmpty(ipV6BlackListSwitch)) {
                    GlobalRuntimeInfo.setIpv6BlacklistEnable(java.lang.Boolean.valueOf(ipV6BlackListSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val ipV6BlackListTtl = getOrangeConfig(jsonStr, "network_ipv6_blacklist_ttl", null)
                if (!TextUtils.isEmpty(ipV6BlackListTtl)) {
                    // The TTL is parsed as a Long. Digits only are accepted, so a value such as
                    // "10s" throws and is ignored.
                    GlobalRuntimeInfo.setIpv6BlacklistTtl(java.lang.Long.valueOf(ipV6BlackListTtl))
                }
            } catch (e: Exception) {
            }

            try {
                val urlDegradeList = getOrangeConfig(jsonStr, "network_url_degrade_list", null)
                if (!TextUtils.isEmpty(urlDegradeList)) {
                    // The degrade list is passed through as a raw string.
                    NetworkSettings.setUrlDegradeList(urlDegradeList)
                }
            } catch (e: Exception) {
            }

            try {
                val retryRequestNoNetwork = getOrangeConfig(jsonStr, "network_delay_retry_request_no_network", null)
                if (!TextUtils.isEmpty(retryRequestNoNetwork)) {
                    // Presence-guarded switch for delayed retry when there is no network.
                    NetworkSettings.setDelayRetryRequestNoNetwork(java.lang.Boolean.valueOf(retryRequestNoNetwork))
                }
            } catch (e: Exception) {
            }

            try {
                val bindServiceOptimize = getOrangeConfig(jsonStr, "network_bind_service_optimize", null)
                if (!TextUtils.isEmpty(bindServiceOptimize)) {
                    // The value is parsed before the editor is obtained. It is then persisted
                    // under SERVICE_OPTIMIZE with no runtime counterpart.
                    val serviceOptimize = java.lang.Boolean.valueOf(bindServiceOptimize)
                    val prefs = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext()).edit()
                    prefs.putBoolean("SERVICE_OPTIMIZE", serviceOptimize).apply()
                }
            } catch (e: Exception) {
            }

            try {
                val forbidNextLaunchOptimize = getOrangeConfig(jsonStr, "network_forbid_next_launch_optimize", null)
                if (!TextUtils.isEmpty(forbidNextLaunchOptimize)) {
                    // This value is only persisted, under NEXT_LAUNCH_FORBID. When the key is
                    // absent, the stored value is left as it was.
                    val nextLaunchForbid = java.lang.Boolean.valueOf(forbidNextLaunchOptimize)
                    val prefs = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext()).edit()
                    prefs.putBoolean("NEXT_LAUNCH_FORBID", nextLaunchForbid).apply()
                }
            } catch (e: Exception) {
            }

            try {
                val detectEnableSwitch = getOrangeConfig(jsonStr, "network_detect_enable_switch", null)
                if (!TextUtils.isEmpty(detectEnableSwitch)) {
                    GlobalRuntimeInfo.setDetectEnable(java.lang.Boolean.valueOf(detectEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val ipV6GlobalEnableSwitch = getOrangeConfig(jsonStr, "network_ipv6_global_enable_swtich", null)
                if (!TextUtils.isEmpty(ipV6GlobalEnableSwitch)) {
                    // The key string is used exactly as spelled.
                    GlobalRuntimeInfo.setIpv6GlobalEnable(java.lang.Boolean.valueOf(ipV6GlobalEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val xquicCongControl = getOrangeConfig(jsonStr, "network_xquic_cong_control", null)
                if (!TextUtils.isEmpty(xquicCongControl)) {
                    // The value is parsed as an Int and passed on without a range check.
                    GlobalRuntimeInfo.setXquicCongControl(Integer.valueOf(xquicCongControl))
                }
            } catch (e: Exception) {
            }

            try {
                val http3DefaultValidTime = getOrangeConfig(jsonStr, "network_http3_detect_valid_time", null)
                if (!TextUtils.isEmpty(http3DefaultValidTime)) {
                    // 解析结果未被使用
                    java.lang.Long.valueOf(http3DefaultValidTime)
                    val detector = Http3Detector.current
                }
            } catch (e: Exception) {
            }

            try {
                val cookieMonitor = getOrangeConfig(jsonStr, "network_cookie_monitor", null)
                if (!TextUtils.isEmpty(cookieMonitor)) {
                    // The raw string is handed to CookieMonitor whenever it is present.
                    CookieMonitor.setMonitorConfig(cookieMonitor)
                }
            } catch (e: Exception) {
            }

            try {
                val cookieHeaderRedundantFix = getOrangeConfig(jsonStr, "network_cookie_header_redundant_fix", null)
                if (!TextUtils.isEmpty(cookieHeaderRedundantFix)) {
                    GlobalRuntimeInfo.setCookieHeaderRedundantFix(java.lang.Boolean.valueOf(cookieHeaderRedundantFix))
                }
            } catch (e: Exception) {
            }

            try {
                val channelLocalInstanceEnableSwitch =
                    getOrangeConfig(jsonStr, "network_channel_local_instance_enable_switch", null)
                if (!TextUtils.isEmpty(channelLocalInstanceEnableSwitch)) {
                    // Presence-guarded Boolean switch for the channel local-instance setting.
                    NetworkSettings.setChannelLocalInstanceEnable(
                        java.lang.Boolean.valueOf(channelLocalInstanceEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val widgetLocalInstanceEnableSwitch =
                    getOrangeConfig(jsonStr, "network_widget_local_instance_enable_switch", null)
                if (!TextUtils.isEmpty(widgetLocalInstanceEnableSwitch)) {
                    // Presence-guarded Boolean switch for the widget local-instance setting.
                    NetworkSettings.setWidgetLocalInstanceEnable(
                        java.lang.Boolean.valueOf(widgetLocalInstanceEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val allowSpdyWhenBindServiceFailed =
                    getOrangeConfig(jsonStr, "network_allow_spdy_when_bind_service_failed", null)
                if (!TextUtils.isEmpty(allowSpdyWhenBindServiceFailed)) {
                    // Presence-guarded Boolean switch; values other than "true" set it to false.
                    NetworkSettings.setAllowSpdyWhenBindServiceFailed(
                        java.lang.Boolean.valueOf(allowSpdyWhenBindServiceFailed))
                }
            } catch (e: Exception) {
            }

            try {
                val sendConnectInfoByService = getOrangeConfig(jsonStr, "network_send_connect_info_by_service", null)
                if (!TextUtils.isEmpty(sendConnectInfoByService)) {
                    // Assigned as a property rather than through a setter method.
                    GlobalRuntimeInfo.sendConnectInfoByService = java.lang.Boolean.valueOf(sendConnectInfoByService)
                }
            } catch (e: Exception) {
            }

            try {
                val httpDnsNotifyWhiteList = getOrangeConfig(jsonStr, "network_http_dns_notify_white_list", null)
                if (!TextUtils.isEmpty(httpDnsNotifyWhiteList)) {
                    // The white list is passed as a raw string when present.
                    GlobalRuntimeInfo.setHttpDnsNotifyWhiteList(httpDnsNotifyWhiteList)
                }
            } catch (e: Exception) {
            }

            try {
                val longRequestMonitorEnableSwitch =
                    getOrangeConfig(jsonStr, "network_long_request_monitor_enable_switch", null)
                if (!TextUtils.isEmpty(longRequestMonitorEnableSwitch)) {
                    // Presence-guarded Boolean switch for long-request monitoring.
                    NetworkSettings.setLongRequestMonitorEnable(
                        java.lang.Boolean.valueOf(longRequestMonitorEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val ipv6RateOptimizeEnableSwitch =
                    getOrangeConfig(jsonStr, "network_ipv6_rate_optimize_enable_switch", null)
                // This block takes its context from AppContextHolder rather than
                // NetworkSdkSetting. The single apply() below commits whichever branch ran.
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                if (!TextUtils.isEmpty(ipv6RateOptimizeEnableSwitch)) {
                    val status = java.lang.Boolean.valueOf(ipv6RateOptimizeEnableSwitch)
                    // The runtime value and the stored value are taken from the same parsed
                    // Boolean, then logged.
                    GlobalRuntimeInfo.ipv6RateOptimizeEnabled = status
                    NetLog.info("awcn.AwcnConfig", "[setIpv6RateOptimizeEnable]", null, "status", status)
                    sp.putBoolean("IPV6_RATE_OPTIMIZE_EANBLE", status)
                } else {
                    // An absent key removes the stored value, but the runtime flag keeps its
                    // current value.
                    sp.remove("IPV6_RATE_OPTIMIZE_EANBLE")
                }
                sp.apply()
            } catch (e: Exception) {
            }

            try {
                val allowAddAbHeaderInMtop = getOrangeConfig(jsonStr, "network_allow_add_ab_header_in_mtop", null)
                if (!TextUtils.isEmpty(allowAddAbHeaderInMtop)) {
                    // Presence-guarded Boolean switch for the ab header setting.
                    NetworkSettings.setAllowAddAbHeaderInMtop(java.lang.Boolean.valueOf(allowAddAbHeaderInMtop))
                }
            } catch (e: Exception) {
            }

            try {
                val ipv6OnlyEnableSwitch = getOrangeConfig(jsonStr, "network_ipv6_only_enable_switch", null)
                if (!TextUtils.isEmpty(ipv6OnlyEnableSwitch)) {
                    // Presence-guarded Boolean switch for the IPv6-only setting.
                    GlobalRuntimeInfo.setIpv6OnlyEnable(java.lang.Boolean.valueOf(ipv6OnlyEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val allowConvertIpv4ToIpv6EnableSwitch =
                    getOrangeConfig(jsonStr, "network_allow_convert_ipv4_to_ipv6_enable_switch", null)
                if (!TextUtils.isEmpty(allowConvertIpv4ToIpv6EnableSwitch)) {
                    // Presence-guarded Boolean switch for converting IPv4 to IPv6.
                    GlobalRuntimeInfo.setConvertIpv4ToIpv6Enable(
                        java.lang.Boolean.valueOf(allowConvertIpv4ToIpv6EnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val strategyNewUniqueIdEnableSwitch =
                    getOrangeConfig(jsonStr, "network_strategy_new_unique_id_enable_switch", null)
                if (!TextUtils.isEmpty(strategyNewUniqueIdEnableSwitch)) {
                    // Presence-guarded Boolean switch for the new unique-id setting.
                    GlobalRuntimeInfo.setStrategyNewUniqueIdEnable(
                        java.lang.Boolean.valueOf(strategyNewUniqueIdEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                // The editor is obtained before the lookup because both branches write through it.
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val multiPathTriggerTime = getOrangeConfig(jsonStr, "network_multi_path_trigger_time", null)
                if (!TextUtils.isEmpty(multiPathTriggerTime)) {
                    // If parsing throws here, neither the setting nor the preference is touched.
                    // The stored MULTI_PATH_TRIGGER_TIME keeps its old value, because the removal
                    // only runs for an absent key.
                    val triggerTime: Long = java.lang.Long.valueOf(multiPathTriggerTime)
                    NetworkSettings.setMultiPathTriggerTime(triggerTime)
                    sp.putLong("MULTI_PATH_TRIGGER_TIME", triggerTime).apply()
                } else {
                    sp.remove("MULTI_PATH_TRIGGER_TIME").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val multiPathBizWhiteList = getOrangeConfig(jsonStr, "network_multi_path_biz_white_list", null)
                if (!TextUtils.isEmpty(multiPathBizWhiteList)) {
                    // The runtime white list and the stored MULTI_PATH_WHITE_BIZ receive the same
                    // string.
                    NetworkSettings.setMultiPathBizWhiteList(multiPathBizWhiteList)
                    sp.putString("MULTI_PATH_WHITE_BIZ", multiPathBizWhiteList).apply()
                } else {
                    // An absent key clears only the preference; the value in NetworkSettings
                    // stays.
                    sp.remove("MULTI_PATH_WHITE_BIZ").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val multiPathUrlWhiteList = getOrangeConfig(jsonStr, "network_multi_path_url_white_list", null)
                if (!TextUtils.isEmpty(multiPathUrlWhiteList)) {
                    // The URL white list is mirrored into MULTI_PATH_WHITE_URL.
                    NetworkSettings.setMultiPathUrlWhiteList(multiPathUrlWhiteList)
                    sp.putString("MULTI_PATH_WHITE_URL", multiPathUrlWhiteList).apply()
                } else {
                    sp.remove("MULTI_PATH_WHITE_URL").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val multiPathABWhiteList = getOrangeConfig(jsonStr, "network_multi_path_ab_white_list", null)
                if (!TextUtils.isEmpty(multiPathABWhiteList)) {
                    // The AB white list is mirrored into MULTI_PATH_WHITE_AB, and removed from
                    // there when absent.
                    NetworkSettings.setMultiPathAbWhiteList(multiPathABWhiteList)
                    sp.putString("MULTI_PATH_WHITE_AB", multiPathABWhiteList).apply()
                } else {
                    sp.remove("MULTI_PATH_WHITE_AB").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val multiPathMonitorSwitch = getOrangeConfig(jsonStr, "network_multi_path_monitor_enable_switch", null)
                if (!TextUtils.isEmpty(multiPathMonitorSwitch)) {
                    // The parsed status goes to both GlobalRuntimeInfo and the lowercase
                    // preference key multi_path_monitor.
                    val status = java.lang.Boolean.valueOf(multiPathMonitorSwitch)
                    GlobalRuntimeInfo.setMultiPathMonitorEnable(status)
                    sp.putBoolean("multi_path_monitor", status).apply()
                } else {
                    sp.remove("multi_path_monitor").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val multiPathHarmonyWhiteList =
                    getOrangeConfig(jsonStr, "network_multi_path_harmony_white_list", null)
                if (!TextUtils.isEmpty(multiPathHarmonyWhiteList)) {
                    // The list goes to GlobalRuntimeInfo and is persisted under the same name.
                    GlobalRuntimeInfo.setMultiPathHarmonyWhiteList(multiPathHarmonyWhiteList)
                    sp.putString("multi_path_harmony_white_list", multiPathHarmonyWhiteList).apply()
                } else {
                    sp.remove("multi_path_harmony_white_list").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val userToastText = getOrangeConfig(jsonStr, "network_multi_path_user_toast_text", null)
                if (!TextUtils.isEmpty(userToastText)) {
                    // The toast text is applied only when present and is not persisted.
                    NetworkSettings.setMultiPathUserToastText(userToastText)
                }
            } catch (e: Exception) {
            }

            try {
                val toastTireTime = getOrangeConfig(jsonStr, "network_multi_path_toast_tire_time", null)
                if (!TextUtils.isEmpty(toastTireTime)) {
                    // Integer.parseInt throws on non-numeric text. As elsewhere, the catch leaves
                    // the previous tire time in place.
                    NetworkSettings.setMultiPathToastTireTime(Integer.parseInt(toastTireTime))
                }
            } catch (e: Exception) {
            }

            try {
                val http3BlackListSwitch = getOrangeConfig(jsonStr, "network_http3_black_list_switch", null)
                val sp = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext()).edit()
                if (!TextUtils.isEmpty(http3BlackListSwitch)) {
                    // Stored under a key that matches the configuration key's name; the preference
                    // is removed when the key is absent.
                    GlobalRuntimeInfo.setHttp3BlackList(http3BlackListSwitch)
                    sp.putString("network_http3_black_list", http3BlackListSwitch).apply()
                } else {
                    sp.remove("network_http3_black_list").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val networkDiagnosisEnable = getOrangeConfig(jsonStr, "network_diagnosis_enable", null)
                if (!TextUtils.isEmpty(networkDiagnosisEnable)) {
                    // Presence-guarded Boolean switch for network diagnosis.
                    NetworkSettings.setDiagnosisEnable(java.lang.Boolean.valueOf(networkDiagnosisEnable))
                }
            } catch (e: Exception) {
            }

            try {
                val exceptionDetectUrl = getOrangeConfig(jsonStr, "network_exception_detect_url", null)
                if (!TextUtils.isEmpty(exceptionDetectUrl)) {
                    // The URL string is passed through without any format check.
                    GlobalRuntimeInfo.setExceptionDetectUrl(exceptionDetectUrl)
                }
            } catch (e: Exception) {
            }

            try {
                val httpDetectWhiteList = getOrangeConfig(jsonStr, "network_http_detect_white_list", null)
                if (!TextUtils.isEmpty(httpDetectWhiteList)) {
                    // The white list is passed as a raw string when present.
                    GlobalRuntimeInfo.setHttpDetectWhiteList(httpDetectWhiteList)
                }
            } catch (e: Exception) {
            }

            try {
                val detectCenterEnableSwitch = getOrangeConfig(jsonStr, "network_detect_center_enable_switch", null)
                val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                if (!TextUtils.isEmpty(detectCenterEnableSwitch)) {
                    val status = java.lang.Boolean.valueOf(detectCenterEnableSwitch)
                    // The preference edit is queued before the runtime flag is set. Both are done
                    // before the single apply() below.
                    sp.putBoolean("DETECT_CENTER_ENABLE", status)
                    GlobalRuntimeInfo.detectCenterEnabled = status
                } else {
                    // The removal also waits for that apply().
                    // GlobalRuntimeInfo.detectCenterEnabled keeps its current value.
                    sp.remove("DETECT_CENTER_ENABLE")
                }
                sp.apply()
            } catch (e: Exception) {
            }

            try {
                val complexConnectEnableSwitch = getOrangeConfig(jsonStr, "network_complex_connect_enable_switch", null)
                if (!TextUtils.isEmpty(complexConnectEnableSwitch)) {
                    // Presence-guarded Boolean switch for complex connect.
                    GlobalRuntimeInfo.setComplexConnectEnable(java.lang.Boolean.valueOf(complexConnectEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val complexConnectWhiteList = getOrangeConfig(jsonStr, "network_complex_connect_white_list", null)
                if (!TextUtils.isEmpty(complexConnectWhiteList)) {
                    GlobalRuntimeInfo.setComplexConnectWhiteList(complexConnectWhiteList)
                }
            } catch (e: Exception) {
            }

            try {
                val delayComplexConnect = getOrangeConfig(jsonStr, "network_delay_complex_connect", null)
                if (!TextUtils.isEmpty(delayComplexConnect)) {
                    // The delay is parsed as a Long; a non-numeric value throws and is ignored by
                    // the catch.
                    GlobalRuntimeInfo.setComplexConnectDelay(java.lang.Long.valueOf(delayComplexConnect))
                }
            } catch (e: Exception) {
            }

            try {
                val fastDegradeWhiteList = getOrangeConfig(jsonStr, "network_fast_degrade_white_list", null)
                if (!TextUtils.isEmpty(fastDegradeWhiteList)) {
                    // The fast-degrade list is passed through as a raw string.
                    NetworkSettings.setFastDegradeWhiteList(fastDegradeWhiteList)
                }
            } catch (e: Exception) {
            }

            try {
                val ipv6DetectEnableSwitch = getOrangeConfig(jsonStr, "network_ipv6_detect_enable_switch", null)
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                if (!TextUtils.isEmpty(ipv6DetectEnableSwitch)) {
                    // The same Boolean is assigned at runtime and queued for network_ipv6_detect.
                    // One apply() after the if/else commits it.
                    val enabled = java.lang.Boolean.valueOf(ipv6DetectEnableSwitch)
                    GlobalRuntimeInfo.ipv6DetectEnabled = enabled
                    prefs.putBoolean("network_ipv6_detect", enabled)
                } else {
                    prefs.remove("network_ipv6_detect")
                }
                prefs.apply()
            } catch (e: Exception) {
            }

            try {
                val ipSortEnableSwitch = getOrangeConfig(jsonStr, "network_ip_sort_enable_switch", null)
                if (!TextUtils.isEmpty(ipSortEnableSwitch)) {
                    // Presence-guarded Boolean switch for IP sorting.
                    GlobalRuntimeInfo.setIpSortEnable(java.lang.Boolean.valueOf(ipSortEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val mtuDetectEnableSwitch = getOrangeConfig(jsonStr, "network_mtu_detect_enable_switch", null)
                if (!TextUtils.isEmpty(mtuDetectEnableSwitch)) {
                    // Presence-guarded Boolean switch for MTU detection.
                    GlobalRuntimeInfo.setMtuDetectEnable(java.lang.Boolean.valueOf(mtuDetectEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val ipv6RectificationEnableSwitch =
                    getOrangeConfig(jsonStr, "network_ipv6_rectification_enable_switch", null)
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                if (!TextUtils.isEmpty(ipv6RectificationEnableSwitch)) {
                    // Applied at runtime and persisted under network_ipv6_rectification; an absent
                    // key removes only the preference.
                    val status = java.lang.Boolean.valueOf(ipv6RectificationEnableSwitch)
                    GlobalRuntimeInfo.setIpv6RectificationEnable(status)
                    prefs.putBoolean("network_ipv6_rectification", status)
                } else {
                    prefs.remove("network_ipv6_rectification")
                }
                prefs.apply()
            } catch (e: Exception) {
            }

            try {
                val tunnelEnableSwitch = getOrangeConfig(jsonStr, "network_tunnel_enable_switch", null)
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                if (!TextUtils.isEmpty(tunnelEnableSwitch)) {
                    // The tunnel switch follows the same pattern: it is applied at runtime and
                    // persisted, and an absent key only removes the stored value.
                    val status = java.lang.Boolean.valueOf(tunnelEnableSwitch)
                    GlobalRuntimeInfo.setTunnelEnable(status)
                    prefs.putBoolean("network_tunnel_enable", status)
                } else {
                    prefs.remove("network_tunnel_enable")
                }
                prefs.apply()
            } catch (e: Exception) {
            }

            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                // The stored key name network_okhttp_white_list differs from the configuration key
                // name.
                val okHttpWhiteList = getOrangeConfig(jsonStr, "network_okhttp_host_white_list", null)
                if (!TextUtils.isEmpty(okHttpWhiteList)) {
                    GlobalRuntimeInfo.setOkhttpHostWhiteList(okHttpWhiteList)
                    prefs.putString("network_okhttp_white_list", okHttpWhiteList).apply()
                } else {
                    prefs.remove("network_okhttp_white_list").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val rttDetectorEnableSwitch = getOrangeConfig(jsonStr, "network_rtt_detector_enable_switch", null)
                if (!TextUtils.isEmpty(rttDetectorEnableSwitch)) {
                    // Presence-guarded Boolean switch for the RTT detector.
                    GlobalRuntimeInfo.setRttDetectorEnable(java.lang.Boolean.valueOf(rttDetectorEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val falcoIdEnable = getOrangeConfig(jsonStr, "network_falco_id_enable_switch", null)
                if (!TextUtils.isEmpty(falcoIdEnable)) {
                    // Presence-guarded Boolean switch, handed to NetworkSettings.
                    NetworkSettings.setFalcoIdEnable(java.lang.Boolean.valueOf(falcoIdEnable))
                }
            } catch (e: Exception) {
            }

            try {
                val analysisMonitorSwitch = getOrangeConfig(jsonStr, "network_analysis_monitor_switch", null)
                if (!TextUtils.isEmpty(analysisMonitorSwitch)) {
                    // Presence-guarded Boolean switch for analysis monitoring.
                    NetworkSettings.setAnalysisMonitorEnable(java.lang.Boolean.valueOf(analysisMonitorSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val falconWhiteList = getOrangeConfig(jsonStr, "network_falco_id_white_list", null)
                // The white list goes to NetworkSettings and is persisted under the configuration
                // key's own name.
                if (!TextUtils.isEmpty(falconWhiteList)) {
                    NetworkSettings.setFalcoIdWhiteList(falconWhiteList)
                    prefs.putString("network_falco_id_white_list", falconWhiteList).apply()
                } else {
                    prefs.remove("network_falco_id_white_list").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val sessionWaitTime = getOrangeConfig(jsonStr, "network_session_wait_time", null)
                if (!TextUtils.isEmpty(sessionWaitTime)) {
                    // The wait time is parsed as an Int without a range check.
                    NetworkSettings.setSessionWaitTime(Integer.valueOf(sessionWaitTime))
                }
            } catch (e: Exception) {
            }

            try {
                val socketBoostHostList = getOrangeConfig(jsonStr, "network_socket_boost_host_list", null)
                if (!TextUtils.isEmpty(socketBoostHostList)) {
                    // The host list is passed as a raw string.
                    GlobalRuntimeInfo.setSocketBoostHostList(socketBoostHostList)
                }
            } catch (e: Exception) {
            }

            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
                val httpcacheConfig = getOrangeConfig(jsonStr, "network_http_cache_config", null)
                // The cache configuration string is both applied and persisted; an absent key
                // clears only the stored copy.
                if (!TextUtils.isEmpty(httpcacheConfig)) {
                    NetworkSettings.setHttpCacheConfig(httpcacheConfig)
                    prefs.putString("network_http_cache_config", httpcacheConfig).apply()
                } else {
                    prefs.remove("network_http_cache_config").apply()
                }
            } catch (e: Exception) {
            }

            try {
                val mpquicEnableSwitch = getOrangeConfig(jsonStr, "network_mpquic_enable_switch", null)
                if (!TextUtils.isEmpty(mpquicEnableSwitch)) {
                    // Presence-guarded Boolean switch for mpquic.
                    GlobalRuntimeInfo.setMpquicEnable(java.lang.Boolean.valueOf(mpquicEnableSwitch))
                }
            } catch (e: Exception) {
            }

            try {
                val bssidRemoveEnableSwitch = getOrangeConfig(jsonStr, "network_bssid_remove_enable_switch", null)
                if (!TextUtils.isEmpty(bssidRemoveEnableSwitch)) {
                    // This is the last key in the sequence: a presence-guarded Boolean switch.
                    GlobalRuntimeInfo.setBssidRemoveEnable(java.lang.Boolean.valueOf(bssidRemoveEnableSwitch))
                }
            } catch (e: Exception) {
            }
        }

        /**
         * 根据level和参数，输出日志，指定标签
         *
         * @param level  日志等级
         * @param tag    标签
         * @param format 输出语句
         */
        @JvmStatic
        public fun printLog(level: AlipayLog.c, tag: String?, format: String): Int {
            // Returns the Int that android.util.Log returns for the chosen level. The same tag and
            // message go to whichever level is selected.
            return when (level) {
                AlipayLog.c.VERBOSE -> Log.v(tag, format)
                AlipayLog.c.DEBUG -> Log.d(tag, format)
                AlipayLog.c.INFO -> Log.i(tag, format)
                AlipayLog.c.WARN -> Log.w(tag, format)
                AlipayLog.c.ERROR -> Log.e(tag, format)
                else -> Log.i(tag, format)
            }
        }

        /**
         * 创建 host 并存储到h_2.d
         */
        @JvmStatic
        public fun createHost(owner: t_2, javaName: String): h_2 {
            // Always builds a new h_2 and overwrites any entry already stored under javaName.
            // Unlike getOrCreateHost, it does not check for an existing entry or the swapped
            // prefix, and owner is not used.
            val host = h_2(javaName)
            h_2.d[javaName] = host
            return host
        }

        /**
         * A null response, or one whose t is null, is returned unchanged.
         */
        @JvmStatic
        fun stripRequestBody(response: K_2?): K_2? {
            var result = response
            if (response?.t != null) {
                // Otherwise the value built by a(), with the builder's g set to null, is returned
                // in place of the input.
                val builder = response.q()
                builder.g = null
                result = builder.a()
            }
            return result
        }

        /**
         * The priority falls back to 100 when its key is missing. The whole Bundle and
         * candidateQueryData are passed on unchanged.
         */
        @JvmStatic
        @Throws(FrameworkClassParsingException::class)
        fun fromBundle(data: Bundle, allowedProviders: Set<*>, candidateQueryData: Bundle): androidx.credentials.x_2 {
            try {
                val s = data.getString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON")
                data.getByteArray("androidx.credentials.BUNDLE_KEY_CLIENT_DATA_HASH")
                // A missing request JSON throws NullPointerException here. The catch turns this,
                // like any other exception in the block, into FrameworkClassParsingException.
                val requestJson = s!!
                val d = data.getInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 100)
                return androidx.credentials.x_2(requestJson, allowedProviders, data, candidateQueryData, d)
            } catch (exception: Exception) {
                throw FrameworkClassParsingException()
            }
        }

        /**
         * The cast throws ClassCastException when flag.o is not a CardBackgroundDrawable;
         * updateCardRadius relies on this same cast.
         */
        @JvmStatic
        public fun getCardBackground(flag: D1_2): CardBackgroundDrawable = (flag.o as CardBackgroundDrawable)

        /**
         * Callers must pass at least three values. With fewer, indexing throws, the catch logs the
         * error, and the result is null.
         */
        @JvmStatic
        fun getOrangeConfig(vararg params: String?): String? {
            try {
                // 获取参数的值,0代表group,1代表key,2代表default
                var value =
                    OrangeConfig.getInstance().getConfig(params[0], params[1], params[2])
                return value
            } catch (e: Exception) {
                // Every failure is logged under the same tag and returns null. The null-default
                // callers treat that as absent; the "true"-default callers parse it to false.
                NetLog.e("awcn.OrangeConfigImpl", "get config failed!", null, e)
                return null
            }
        }

        /**
         * 计算去掉填充后的剩余长度
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readPaddingLength(length: Int, flags: Int, padding: Int): Int {
            // Example: length 10 with flag bit 8 set leaves 9, and padding 3 then returns 6.
            // Without the bit, length 10 and padding 10 returns 0.
            var remaining = length
            if ((flags and 8) != 0) {
                --remaining // Account for reading the padded length byte.
            }
            // Padding larger than what remains throws. For example, length 10 with the bit set and
            // padding 10 fails, since 10 > 9.
            if (padding > remaining) {
                throw IOException(
                    "PROTOCOL_ERROR padding $padding > remaining length $remaining")
            }
            return remaining - padding
        }

        /**
         * 交换 TLS_ 与 SSL_ 前缀
         */
        @JvmStatic
        public fun swapTlsSslPrefix(javaName: String): String {
            // substring(4) removes the four-character prefix: "TLS_X" becomes "SSL_X" and "SSL_X"
            // becomes "TLS_X".
            return if (javaName.startsWith("TLS_")) {
                "SSL_" + javaName.substring(4)
            } else if (javaName.startsWith("SSL_")) {
                "TLS_" + javaName.substring(4)
            } else {
                // Names with neither prefix come back unchanged, so getOrCreateHost's fallback
                // lookup repeats the same key.
                javaName
            }
        }
    }
}
