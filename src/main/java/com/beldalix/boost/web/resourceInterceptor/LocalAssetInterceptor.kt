/*
 * Maps urls under the fixed local assets prefix to files in the app's assets folder. It serves
 * them with the incoming headers plus a wildcard CORS header. Urls outside the prefix, and assets
 * that fail to open, yield null.
 */
package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.WebResourceInterceptor
import com.beldalix.core.util.UrlUtil
import com.uc.webview.export.WebResourceResponse

class LocalAssetInterceptor : WebResourceInterceptor {

    override fun intercept(
        webView: IGFCoreWebView,
        url: String,
        responseHeaders: Map<String, String>?
    ): WebResourceResponse? {
        val prefix = "https://beldalix/local/assets/"
        if (!url.startsWith(prefix)) return null


        var path = url.replace(prefix, "")
        if (path == "localization_config.json") {//The asset name of the localization data is different from the url
            path = "i18n.json"
        }

        return try {
            val ins = webView.ctx.assets.open(path)
            val mimeType = UrlUtil.getMimeType(url, null)
            val resp = WebResourceResponse(mimeType, null, ins)

            val headers = mutableMapOf<String, String>()
            responseHeaders?.let {
                headers.putAll(it)
            }
            headers["Access-Control-Allow-Origin"] = "*"
            resp.setResponseHeaders(headers)
            return resp
        } catch (_: Throwable) {//If the asset cannot be loaded, the request is not intercepted
            return null
        }

    }

}
