/*
 * Answers a plugin request to read app settings. With a "key" parameter it returns that one
 * setting's value; without one it returns every name from SettingKey.allKeys mapped to its value.
 * The result goes in the "value" field as a JSON string.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.util.DebugLogger

class ReadSettingsApi {

    suspend operator fun invoke(
        host: PluginHost,
        params: JSONObject?,
    ): ResultCodes {
        // A null params object is rejected before any setting is looked up.
        if (params == null) {
            return ApiResults.fail("INVALID_PARAM", "Param should not be null!")
        }

        return try {
            val settingKey = params.getString("key")
            // A missing "key" selects "all" mode instead of failing.
            if (settingKey == null) {
                // toSet drops duplicate SettingKey entries, and associateWith keeps one entry per
                // key name, so two keys with the same name yield a single map entry.
                val result = SettingKey.allKeys.toSet().map { it.key }.associateWith {
                    AppSettings.getSettingKey(host, it)
                }
                return ApiResults.success {
                    put("success", true)
                    put("mode", "all")
                    // The map is serialized to a string, so callers get JSON text nested inside
                    // the response rather than an object.
                    put("value", JSON.toJSONString(result))
                }
            } else {
                val value = AppSettings.getSettingKey(host, settingKey)
                return ApiResults.success {
                    put("success", true)
                    put("mode", "single")
                    put("value", JSON.toJSONString(value))
                }
            }
        } catch (e: AppSettingBridgeException) {
            DebugLogger.log("AppSettingWebApi", false) {
                "Failed to read setting value: ${e.stackTraceToString()}"
            }
            // Bridge exceptions pass their own error code and message to the caller; any other
            // throwable gets UNKNOWN_EXCEPTION with an empty message.
            ApiResults.fail(e.errorCode, e.errorMessage)
        } catch (e: Throwable) {
            DebugLogger.log("AppSettingWebApi", false) {
                StringBuilder("Failed to read setting value: ").append(e.message).toString()
            }
            ApiResults.fail("UNKNOWN_EXCEPTION", "")
        }
    }

}
