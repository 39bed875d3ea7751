/*
 * Handles a plugin request to write settings: each key of the params object is written through
 * AppSettings.writeSettingKey, with its value passed as a string.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger

class WriteSettingsApi {

    suspend operator fun invoke(
        host: PluginHost,
        params: JSONObject?,
    ): ResultCodes {
        if (params == null) {
            return ApiResults.fail("INVALID_PARAM", "Param should not be null!")
        }

        return try {
            // Writes run one at a time, so if one throws, the keys already written stay written
            // and the remaining keys are skipped.
            params.keys.forEach {
                val value = params.getString(it)
                AppSettings.writeSettingKey(host, it, value)
            }
            // An empty params object writes nothing but still reports success.
            ApiResults.success {
                put("success", true)
            }
        } catch (e: AppSettingBridgeException) {
            DebugLogger.log("AppSettingWebApi", false) {
                "Failed to write setting value: ${e.stackTraceToString()}"
            }
            // Bridge errors keep their own code and message, while other failures return
            // UNKNOWN_EXCEPTION with an empty message.
            ApiResults.fail(e.errorCode, e.errorMessage)
        } catch (e: Throwable) {
            DebugLogger.log("AppSettingWebApi", false) {
                StringBuilder("Failed to read setting value: ").append(e.message).toString()
            }
            ApiResults.fail("UNKNOWN_EXCEPTION", "")
        }
    }

}
