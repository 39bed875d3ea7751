/*
 * Answers requests from the remote resource manager using a cache-first lookup, but only while
 * both the enabled flag and the app environment's webUseCacheLoad are set. A hit becomes a
 * response streaming the StreamResponse's data under its mime type, with the incoming headers plus
 * a wildcard CORS header. A miss, or either flag being off, returns null.
 */
package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.core.ibasics.LoadStrategy
import com.beldalix.basics.StreamResponse
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.WebResourceInterceptor
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.ibasics.IRemoteResourceManager
import com.uc.webview.export.WebResourceResponse

class RemoteResourceInterceptor : WebResourceInterceptor {

    /**
     * Off by default, so intercept returns null until this is set to true.
     */
    var enabled = false

    override fun intercept(
        webView: IGFCoreWebView,
        url: String,
        responseHeaders: Map<String, String>?
    ): WebResourceResponse? {
            if(!enabled) return null
            var resp:WebResourceResponse?=null
            if (webView.ctx.appEnv().webUseCacheLoad) {
                val ri: IRemoteResourceManager = webView.ctx.moduleCenter().remoteResourceManager
                // Requests the url as a GET with the CacheFirst strategy, passing the incoming
                // headers along; a null result means no resource was found.
                val redirect = ri.tryReadResource(webView.ctx, url, HttpMethod.Get, responseHeaders, LoadStrategy.CacheFirst)

                if (redirect != null) {
                    // Requires the manager's result to be a StreamResponse; the cast throws for
                    // any other type.
                    redirect as StreamResponse
                    resp = WebResourceResponse(redirect.mimeType, null, redirect.inputStream)
                } else {
                    return resp
                }

                val headers = mutableMapOf<String, String>()
                responseHeaders?.let {
                    headers.putAll(it)
                }
                headers["Access-Control-Allow-Origin"] = "*"
                resp.setResponseHeaders(headers)
            }

            return resp
    }


}
