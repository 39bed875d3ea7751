/*
 * Runs one plugin API for a web bridge call and sends its outcome back to the page. The raw
 * parameter string is parsed into a fastjson object, and the API runs in the caller's coroutine
 * context. Its data map is then copied into a WVResult, and only the callback delivery and the
 * timing log switch to the main dispatcher.
 */
package com.beldalix.boost.web.plugin

import android.taobao.windvane.jsbridge.WVResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

internal class IGFPluginExecute(
    private val api: suspend (PluginHost, JSONObject?) -> ResultCodes,
    private val params: String?,
    private val host: IGFPlugin,
    private val callBack: JsBridgeHandler,
    private val action: String,
    private val startTime: Long
) {

    suspend operator fun CoroutineScope.invoke() {
        val pluginHost = WebViewPluginHost(host)
        // A null parameter string reaches the API as null rather than as an empty object.
        val jsonParams = if(params != null) {
            JSON.parseObject(params)
        }else {
            null
        }

        val apiReturn = api.invoke(pluginHost, jsonParams)
        val pluginResult = apiReturn as PluginResult

        val result = WVResult()

        val data = pluginResult.data
        // Nested maps and collections are reserialized into org.json objects and arrays before
        // they are added; every other value is added unchanged.
        data?.forEach { (key, value) ->
            when (value) {
                is JSONObject, is Map<*, *> -> {
                    val json = JSON.toJSONString(value)
                    val jsonobj = org.json.JSONObject(json)
                    try {
                        key?.let { result.addData(key, jsonobj) }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                is JSONArray, is List<*>, is Set<*> -> {
                    val json = JSON.toJSONString(value)
                    val jsonobj = org.json.JSONArray(json)
                    key?.let {
                        try {
                            result.addData(key, jsonobj)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                else -> {
                    result.addData(key, value)
                }
            }
        }

        // The bridge callback runs on the main thread. The success flag decides which of the two
        // handler methods receives the result, and the logged cost is the milliseconds elapsed
        // since startTime.
        withContext(Dispatchers.Main) {
            if(pluginResult.success) {
                callBack.handleCallback(result)
                DebugLogger.d("IGFPlugin", false) { "action:$action<$startTime>  success cost:${System.currentTimeMillis() - startTime}" }
            }else {
                callBack.handleCall(result)
                DebugLogger.d("IGFPlugin", false) { "action:$action<$startTime>  failed cost:${System.currentTimeMillis() - startTime}" }
            }
        }
    }

}
