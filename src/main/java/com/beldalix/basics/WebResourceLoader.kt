/*
 * Fetches a web resource with conditional headers built from a prior cache entry, and turns the
 * result into a cache entry or null. A 304 keeps the prior entry. A 200 triggers a second,
 * identical request, and a new entry is built by trigger only when both bodies hash alike. Any
 * other status gives null.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.ResourceInfo
import com.beldalix.core.ibasics.Sendable
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.stringMd5
import java.net.HttpURLConnection

private const val TAG = "RRM"

class WebResourceLoader(val manager: RemoteResourceManager) : Sendable {

    /**
     * 加载网络版本（带 ETag/Last-Modified）
     */
    override suspend fun load(
        key: String,
        url: String,
        rspMethod: HttpMethod,
        rspHeaders: Map<String, String>?,
        remoteEntry: ResourceInfo?
    ): ResourceInfo? {
        DebugLogger.log(TAG, false) { "开始加载网络资源: $url" }

        //===有ETag或Last-Modified时发起条件请求
        val headerWithFastEntry = if (remoteEntry?.etag.isNullOrEmpty() && remoteEntry?.lastModified.isNullOrEmpty()) {
            rspHeaders
        } else {
            val newHeaderMap = mutableMapOf<String, String>()
            remoteEntry?.etag?.let { newHeaderMap["If-None-Match"] = it }
            remoteEntry?.lastModified?.let { newHeaderMap["If-Modified-Since"] = it }
            rspHeaders?.let { newHeaderMap.putAll(it) }
            newHeaderMap
        }

        //条件请求
        val rsp = manager.requireModule(INet::class).httpRequest {
            method = rspMethod
            this.url = url
            headers = headerWithFastEntry
        }
        DebugLogger.log(TAG, false) { "网络资源响应: $url -> ${rsp.statusCode}" }

        return when (rsp.statusCode) {
            // Returns remoteEntry unchanged, which is null if no entry was passed.
            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                //304表示远端数据未修改，无需再修改本地内部文件了。
                remoteEntry
            }
            HttpURLConnection.HTTP_OK -> {
                /**
                 * 再请求一次，两次响应体的md5一致时才生成新的缓存记录，
                 * 否则返回null
                 * */
                val lastMd5 = rsp.body?.stringMd5()
                val againRsp = manager.requireModule(INet::class).httpRequest {
                    method = rspMethod
                    this.url = url
                    headers = headerWithFastEntry
                }
                val againMd5 = againRsp.body?.stringMd5()
                // A null second body or differing hashes yields null, as with content that changes
                // between the two requests. When they match, the first response is the one stored.
                if (againMd5 == null || lastMd5 != againMd5) {
                    null
                } else {
                    trigger(key, url, rsp, lastMd5)
                }
            }
            else -> { null }
        }
    }
}
