/*
 * Turns each collected value into a named event with a JSON payload and sends it through
 * CommonEventCenter. In mode 0, target is read as a SettingKey. Otherwise it is read as an
 * AppCompatActivity, whose environment params travel with login events.
 */
package com.beldalix.boost.web

import app.common.AppHelpers.Companion.buildEnvParams
import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 relays app setting changes, any other mode relays login status changes to the web view.
class WebEventRelay(
    @JvmField val eventCenter: CommonEventCenter,
    @JvmField val target: Any,
    @JvmField val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val setting = target as SettingKey<*>
                DebugLogger.log("WebModel", false) { "Flow--->appSetting:$setting---->$value" }
                // The value is serialized first, so the event carries it as a JSON string nested
                // next to the setting key.
                val json = JSON.toJSONString(AppSettingChangedEvent(setting.key, JSON.toJSONString(value)))
                eventCenter.dispatch("appSettingChanged", json)
            }

            else -> {
                // null until a status is published; statuses other than LoggedIn and
                // LoggedOut dispatch nothing.
                val status = value as LoginStatus?
                if (status is LoginStatus.LoggedIn) {
                    // "refresh" is dispatched before the user event, and logout keeps the same
                    // order.
                    eventCenter.dispatch("refresh", "{}")
                    eventCenter.dispatch("UserLoggedIn", JSON.toJSONString((target as androidx.appcompat.app.AppCompatActivity).buildEnvParams()))
                } else if (status is LoginStatus.LoggedOut) {
                    eventCenter.dispatch("refresh", "{}")
                    eventCenter.dispatch("UserLoggedOut", JSON.toJSONString((target as androidx.appcompat.app.AppCompatActivity).buildEnvParams()))
                }
            }
        }
    }
}
