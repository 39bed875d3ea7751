package com.beldalix.boost.share

import android.content.Context
import androidx.camera.core.d_2
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.a
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.ensureJsonParserReady
import mtop.checkMtopResult

object ShareNetwork {
  suspend fun getShareLink(
    context: Context,
    mtopId: String,
    mtopVersion: String,
    mtopData: Map<String, Any>,
    networkTag: String,
    networkLink: String,
    from: String,
  ): String? {
    val net = a.g(null, context)
    val response = net.mtopRequest(
      GetLinkRequest(
        mtopId = mtopId,
        mtopVersion = mtopVersion,
        mtopData = mtopData,
        networkTag = networkTag,
        networkLink = networkLink,
        from = from,
      )
    )
    // The mtop result is checked before any parsing starts.
    response.checkMtopResult()
    // Any parse error is logged, reported and rethrown as IllegalArgumentException with the cause
    // kept, so callers see one exception type for bad payloads.
    val result: GetLinkResponse? = try {
      DebugLogger.log("EasyJSON", false) { "Parsing mtop response" }
      val data = (response as MtopRsp).responseJson()?.getJSONObject("data")?.toJSONString()
      ensureJsonParserReady()
      val parsed = JSON.parseObject(data, GetLinkResponse::class.java)
      DebugLogger.log("EasyJSON", false) { "Parsed mtop response: $parsed" }
      parsed
    } catch (e: Throwable) {
      DebugLogger.log("EasyJSON", false) { "Failed to parse mtop response: $e" }
      DebugLogger.reportError("Failed to parse mtop response, because: " + d_2.u(e).message)
      throw IllegalArgumentException("Failed to parse mtop response as object", e)
    }
    // Null when the data object carries no url field.
    return (result as GetLinkResponse).url
  }

  /**
   * fastjson fills url through its setter and needs this no-arg constructor.
   */
  internal class GetLinkResponse {
    var url: String? = null
  }
}
