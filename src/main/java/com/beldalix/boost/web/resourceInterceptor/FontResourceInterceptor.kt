/*
 * Answers WebView requests for four fixed Manrope font urls with the matching font file from the
 * app's raw resources, and returns null for every other url. A match gives a font/ttf response
 * whose headers are the incoming ones plus a wildcard CORS header, so pages from any origin may
 * use the font.
 */
package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.boost.R
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.WebResourceInterceptor
import com.uc.webview.export.WebResourceResponse

/**
 * ClassName: FontResourceInterceptor
 * Description: Serves the Manrope font urls from bundled raw resources
 */
class FontResourceInterceptor : WebResourceInterceptor {
    val fontUrls = listOf(
        "https://font/manrope/regular.ttf",
        "https://font/manrope/medium.ttf",
        "https://font/manrope/bold.ttf",
        "https://font/manrope/extra_bold.ttf",
    )
    val enabled = true

    override fun intercept(
        webView: IGFCoreWebView,
        url: String,
        responseHeaders: Map<String, String>?,
    ): WebResourceResponse? {
        if (!enabled) return null

        var resp:WebResourceResponse?=null
        if(url in fontUrls){
            var ins= if(url=="https://font/manrope/regular.ttf"){
                webView.context.resources.openRawResource(R.raw.manrope_regular)
            }else if(url=="https://font/manrope/medium.ttf"){
                webView.context.resources.openRawResource(R.raw.manrope_medium)
            }else if(url=="https://font/manrope/bold.ttf"){
                webView.context.resources.openRawResource(R.raw.manrope_bold)
            }else if(url=="https://font/manrope/extra_bold.ttf"){
                webView.context.resources.openRawResource(R.raw.manrope_extra_bold)
            }else{
                webView.context.resources.openRawResource(R.raw.manrope_medium)
            }

            resp = WebResourceResponse("font/ttf", null, ins)

            // The incoming headers are copied first and Access-Control-Allow-Origin is set
            // afterwards, so a value already under that exact key is replaced by "*".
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
