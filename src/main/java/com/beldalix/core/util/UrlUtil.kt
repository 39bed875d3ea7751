/*
 * Helpers for URL strings. decodeUrl keeps URL-decoding text while it starts with an encoded
 * scheme prefix, and getMimeType maps a resource extension to a MIME type.
 */
package com.beldalix.core.util

import java.net.URLDecoder
import java.net.URLEncoder

object UrlUtil {

    //将编码的网址转为正常字符串
    fun decodeUrl(url: String, skipTimes: Int = 0): String {
        val headers = listOf("beldalix", "http", "https")
        val validHeaders =
            (1..3).map { times -> headers.map { should -> should + "://" }.map { enc ->
                var new = enc
                for (time in 1..times) {
                    new = URLEncoder.encode(new, "UTF-8")
                }
                new
            } }
                .fold(mutableListOf<String>()) { result, b ->
                    result.apply { addAll(b) }
                }.subList(headers.size * skipTimes, headers.size * 3)

        var currUrl = url
        // Plain prefixes are never in the list, so decoding stops once a scheme appears unencoded.
        while (validHeaders.any { currUrl.startsWith(it) }) {
            currUrl = URLDecoder.decode(currUrl, "UTF-8")
        }
        return currUrl
    }

    //根据网址的资源后缀名推断 MIME 类型
    fun getMimeType(
        srcUrl: String,
        defaultType: String?
    ): String {
        // "A.PNG?v=2" becomes "a.png" and maps to image/png; a '#' fragment stays attached.
        val resource = srcUrl.lowercase().split("?")[0]
        return when {
            resource.endsWith(".html") -> "text/html"
            resource.endsWith(".css") -> "text/css"
            resource.endsWith(".js") -> "application/javascript"
            resource.endsWith(".ttf") -> "font/ttf"
            resource.endsWith(".woff") -> "font/woff"
            resource.endsWith(".woff2") -> "font/woff2"
            resource.endsWith(".jpg") || resource.endsWith(".jpeg") -> "image/jpeg"
            resource.endsWith(".png") -> "image/png"
            resource.endsWith(".gif") -> "image/gif"
            resource.endsWith(".svg") -> "image/svg+xml"
            resource.endsWith(".wasm") -> "application/wasm"
            else -> defaultType ?: "application/octet-stream"
        }
    }
}
