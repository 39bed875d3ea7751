package com.beldalix.boost

import android.content.Context
import android.net.Uri
import support.LinkUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.DebugLogger as Logger

/**
 * 链接解析：按 clientId 请求真正要唤起的 url，并收集链接的 query 参数。
 */
object LightLink {

    /** 已解析过的 url 缓存（key=clientId，value=解析得到的 url），同一链接只解析一次。 */
    private val resolvedUrls = mutableMapOf<Long, String>()

    /** base 相关的别名。 */
    val baseAliases = setOf("base", "pre-base", "prebase")

    /**
     * 将链接的 query 参数收集为 [JSONObject]；出错时记录日志并返回已收集的部分。
     */
    suspend fun queryOf(): JSONObject {
        // The current url is the link the page on top was opened with.
        val center = BeldaLix.instance.appEnv
        val query = JSONObject()
        try {
            val uri = center.currentActivity!!.intent.data!!
            // Each name appears once; for a repeated key getQueryParameter returns only its first
            // value.
            for (name in uri.queryParameterNames) {
                val value = uri.getQueryParameter(name)
                if (value != null) {
                    query.put(name, value)
                }
            }
        } catch (e: Throwable) {
            // A null current url or a parse error ends here; query keeps whatever was put before
            // the failure.
            Logger.error("LightLink.queryOf", e)
        }
        return query
    }

    /**
     * 解析 [uri] 对应的唤起 url。
     * - clientId <= 0             → null
     * - 已解析过                   → 缓存的 url
     * - 否则请求 MTOP，成功时取 data.url 并缓存；失败或无 url 时返回 null
     */
    suspend fun resolve(context: Context, uri: Uri): String? {
        val clientId = LinkUtils.parseClientId(uri)
        // Non-positive ids are treated as absent, so no request is made.
        if (clientId <= 0) return null

        // Only successful lookups are cached; a failed or url-less response is requested again on
        // the next call.
        resolvedUrls[clientId]?.let { return it }

        val mtop = moduleCenter(context).net()
        val rsp = mtop.mtopRequest {
            apiName = "mtop.idle.global.growth.light.link.resolve"
            apiVersion = "1.0"
            sessionId = JSON.toJSONString(mapOf("url" to uri.toString()))
        }
        val url = if (rsp.result == MtopResult.Success) {
            rsp.jsonData?.getJSONObject("data")?.getString("url")
        } else {
            null
        }
        if (url != null) {
            resolvedUrls[clientId] = url
        }
        return url
    }
}
