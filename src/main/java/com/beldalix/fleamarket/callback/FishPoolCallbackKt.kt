/*
 * Reports a fish-pool join request back to the server: the callback query's URL-encoded originUrl
 * is decoded into a query map and bundled with the api name, version and msgId, then sent through
 * an mtop request on the Default dispatcher; the function returns true only when the response
 * result equals MtopResult.Success.
 */
package com.beldalix.fleamarket.callback

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.UriQueryUtils.toQueryMap
import com.beldalix.core.util.AppLogger
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 执行鱼塘加入申请的回调，返回回调请求是否成功。
 */
suspend fun executeFishpoolJoinCallback(
    context: Context,
    query: Map<String, Any?>?,
    opt: Map<String, Any?>?
): Boolean {
    AppLogger.log("FishpoolJoinCallback", false) {
        "Execute callback -> url: callback://fishpool.join.request/1.0, " +
                "query: ${JSON.toJSONString(query)}, opt: ${JSON.toJSONString(opt)}"
    }

    // originUrl 解析失败时按没有回调参数处理
    val originQuery = runCatching {
        val originUrl = query?.get("originUrl")?.toString()
        if (originUrl != null) {
            Uri.parse(URLDecoder.decode(originUrl, "UTF-8")).toQueryMap()
        } else null
    }.getOrNull()
    val params: Map<String, Any?> = mapOf(
        "api" to "fishpool.join.request",
        "version" to "1.0",
        "query" to originQuery,
        "msgId" to query?.get("msgId"),
    )

    return withContext(Dispatchers.Default) {
        val result = moduleCenter(context).net().mtopRequest {
            apiName = "mtop.idle.global.msg.action.callback"
            apiVersion = "1.0"
            // params is serialized once, then wrapped under the req key and serialized again, so
            // its JSON arrives as a string value inside the outer object.
            sessionId = JSON.toJSONString(mapOf("req" to JSON.toJSONString(params)))
        }
        (result as MtopRsp).result == MtopResult.Success
    }
}
