/*
 * Fetches a share link through an mtop call and returns the URL from its data object. getShareLink
 * hands a MtopRequestConfigurer to the network module, which sets the API, version, timeout and a
 * JSON payload on the request. The response is checked, its "data" object is re-serialized, and
 * fastjson parses it into GetLinkResponse. The small function objects supply debug log text for
 * the parse step.
 */
package com.beldalix.boost.share

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.TypeUtils
import com.beldalix.boost.moduleCenter
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.EventHandler
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import java.io.Serializable
import java.util.Arrays
import app.util.checkMtopResult

object ShareNetwork {

    suspend fun getShareLink(
        context: Context,
        scene: String,
        channel: String,
        args: Map<String, Any?>,
        targetLink: String,
        posterLink: String?,
        desc: String?,
    ): String {
        val net = moduleCenter(context).net()
        val response = net.mtopRequest(MtopRequestConfigurer(scene, channel, args, targetLink, posterLink, desc))
        // This check runs outside the try block, so its failures reach the caller without being
        // wrapped.
        checkMtopResult(response)
        val result: GetLinkResponse? = try {
            DebugLogger.log("EasyJSON", false, KotlinCtorInfo)
            // A missing jsonData or "data" leaves this null, and fastjson returns null for null
            // text, so requireNotNull then fails.
            val data = (response as MtopRsp).jsonData?.getJSONObject("data")?.toJSONString()
            resetFastjsonKotlinError()
            val parsed = JSON.parseObject(data, GetLinkResponse::class.java)
            DebugLogger.log("EasyJSON", false, ParseResultMessage(parsed))
            requireNotNull(parsed) { "Mtop response has no data object" }
        } catch (e: Throwable) {
            DebugLogger.log("EasyJSON", false, ParseFailureMessage(e))
            // Walks the cause chain to its end: if e has cause c and c has none, c's message is
            // reported.
            DebugLogger.reportError("Failed to parse mtop response, because: " + generateSequence(e) { it.cause }.last().message)
            throw IllegalArgumentException("Failed to parse mtop response as object", e)
        }
        return (result as GetLinkResponse).url
    }

    // Fills in the mtop request that fetches a share link.
    private class MtopRequestConfigurer(
        private val scene: String,
        private val channel: String,
        private val args: Map<String, Any?>,
        private val targetLink: String,
        private val posterLink: String?,
        private val desc: String?,
    ) : (EventHandler) -> Unit {
        override fun invoke(mtopRequest: EventHandler) {
            // Any other EventHandler type throws ClassCastException here.
            mtopRequest as MtopRequest2
            mtopRequest.apiName = "mtop.idle.global.growth.share.info"
            mtopRequest.apiVersion = "1.0"
            mtopRequest.connectTimeoutMillis = 5000L

            // args is JSON-encoded on its own and then nested as a string, so {"a":1} becomes
            // "args":"{\"a\":1}"; a null posterLink or desc is left out rather than sent as null.
            mtopRequest.sessionId = JSON.toJSONString(buildMap<String, String> {
                put("scene", scene)
                put("channel", channel)
                put("args", JSON.toJSONString(args))
                put("targetLink", targetLink)
                posterLink?.let { put("posterLink", it) }
                desc?.let { put("desc", it) }
            })

            mtopRequest.needEcode = false
        }
    }

    data class GetLinkResponse(
        val url: String,
    ) : Navigation, Serializable

    private class ParseResultMessage(
        private val result: Any?,
    ) : () -> String {
        override fun invoke() = "Parse result: $result"
    }

    private class ParseFailureMessage(
        private val t: Throwable,
    ) : () -> String {
        override fun invoke(): String {
            val builder = StringBuilder("Failed to parse mtop response as object, ")
            return builder.append(t.message).toString()
        }
    }

    /**
     * Logs the constructor parameter names fastjson finds for GetLinkResponse.
     */
    private object KotlinCtorInfo : () -> String {
        override fun invoke() = buildString {
            append("Kotlin ctor for class: ")
            append(GetLinkResponse::class.java.name)
            append(" -> ")
            append(Arrays.toString(TypeUtils.getKoltinConstructorParameters(GetLinkResponse::class.java)))
        }
    }
}
