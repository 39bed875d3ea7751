/*
 * Queues cookie-setting reports and sends them one at a time from a single background collector.
 * reportCookieSettingConfig starts the collector on first use and waits until it has subscribed.
 * It then emits an event that carries both the config and the INet to send it with. The collector
 * turns each event into an update request, in the order the events were emitted.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.UserCookieSettingConfig
import com.beldalix.core.util.AppLogger
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object PrivacyConsentNetwork {
    private val collectorStarted = AtomicBoolean(false)
    /**
     * Keeps no replay. Up to 16 events can wait while the collector is busy; after that, emit
     * suspends.
     */
    private val reportEvents = MutableSharedFlow<CookieSettingConfigReportEvent>(extraBufferCapacity = 16)

    // 事件收集器只启动一次
    @OptIn(DelicateCoroutinesApi::class)
    private fun startReportEventCollectorIfNecessary() {
        // compareAndSet lets only the first caller launch the collector, even when several calls
        // race.
        if (!collectorStarted.compareAndSet(false, true)) return
        GlobalScope.launch {
            AppLogger.log("PrivacyConsentNetwork", false) { "Privacy consent event collector started." }
            reportEvents.collect { event -> realReportCookieSettingConfig(event) }
        }
    }

    suspend fun INet.reportCookieSettingConfig(config: UserCookieSettingConfig) {
        startReportEventCollectorIfNecessary()
        // A SharedFlow drops values emitted while it has no subscribers, so emission waits until
        // the collector is subscribed.
        reportEvents.subscriptionCount.first { it > 0 }
        AppLogger.log("PrivacyConsentNetwork", false) { "Sending cookie setting report event: $config" }
        reportEvents.emit(
            CookieSettingConfigReportEvent(this, config)
        )
    }

    private suspend fun realReportCookieSettingConfig(event: CookieSettingConfigReportEvent) {
        val config = event.config
        // Errors are caught here so that one failed request does not end the collector and stop
        // later reports.
        try {
            val response = event.net.mtopRequest {
                apiName = "mtop.idle.global.uic.user.cookie.setting.update"
                apiVersion = "1.0"
                sessionId = JSON.toJSONString(config)
            }
            AppLogger.log("PrivacyConsentNetwork", false) { "Finish reporting cookie setting config: $config" }
        } catch (t: Throwable) {
            AppLogger.log("PrivacyConsentNetwork", false) { "Failed to report cookie setting config, ${t.message}" }
        }
    }

    private data class CookieSettingConfigReportEvent(
        val net: INet,
        val config: UserCookieSettingConfig
    ): Navigation, Serializable
}
