/*
 * Serves web images through WebImageLoader instead of letting the WebView fetch them. A request
 * url is first swapped for a local resource url if it is one of the fixed remote images in
 * urlRedirects. The result must pass isImageUrl. It must then either be a local media or resource
 * url, or arrive while the app environment's nativeLoadWebImage is set. A match gets a response
 * streaming the loader's input with the incoming headers plus a wildcard CORS header. Anything
 * else yields null.
 */
package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.boost.appEnv
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.WebResourceInterceptor
import com.beldalix.core.util.UrlUtil
import com.uc.webview.export.WebResourceResponse

class ImageResourceInterceptor : WebResourceInterceptor {

    /**
     * Can be switched at runtime; while false, intercept returns null for every url.
     */
    var enabled=true
    /**
     * Keys must equal the request url exactly; each value is a local resource url, which the
     * loader then serves because it carries the resource-image prefix.
     */
    val urlRedirects = mapOf(
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_e50347cfea60b4015353ce9d82dbdd00ca6a8cb381c8a84c8bb4b8bc7e2ae54c4eW0iai_intranet.png"  to "https://beldalix/local/resource/image/trade_status_happy.png",//happy
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_2f0120d4b65d68d390facb5942185a9a75855f237ee235685be730330c6e6a244eW1hlt_intranet.png"  to "https://beldalix/local/resource/image/trade_status_wondering.png",//wondering
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_07d1fe48f1d9279fb8b539ab1e8e81c7b22db403e0975a6a3f198e8c8089d5bc4eW089s_intranet.png"  to "https://beldalix/local/resource/image/trade_status_music.png",//music
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_f0302fdb592dfee9d2c23e92020a4aceb8f8288ed56c7373c88b5d859014cff24eVzwZU_intranet.png"  to "https://beldalix/local/resource/image/trade_status_waiting.png",//waiting
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_9807082388acd3506ae30460499605734dc513ec80d9cfb8e1e8b093cd06acc34eW2LtY_intranet.png"  to "https://beldalix/local/resource/image/trade_status_cheerful.png",//cheerful
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_bfa52b759860c181712bb67f6888b3ac98f8436098983bcac4e62345c4b7fb8f4eW3IsZ_intranet.png"  to "https://beldalix/local/resource/image/trade_status_warning.png",//warning
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_7a25498a8cc1db405862b29de05ef7da0cd9c84597b7e684bb1319364a9990c04eW2byE_intranet.png"  to "https://beldalix/local/resource/image/trade_status_crying.png",//crying
        "https://cdn-img.ingoofish.com/public/q100/V1_us-east_O0_389ece6cab28c26cc1dc680d8d92adb2af8ebe3e9234c10ed0fa460ac1b2e40d4eW0dUp_intranet.png"  to "https://beldalix/local/resource/image/trade_status_angry.png",//angry
    )

    override fun intercept(webView: IGFCoreWebView, url: String, responseHeaders: Map<String, String>?): WebResourceResponse? {
        if(!enabled)return null

        // Urls not in the map pass through unchanged; for mapped urls all later checks, the mime
        // type and the loader use the local url, not the CDN one.
        val redirectedUrl= urlRedirects[url]?:url
        val ctx = webView.ctx
        return if(isImageUrl(redirectedUrl)){
            if(ctx.appEnv().nativeLoadWebImage||
                redirectedUrl.startsWith("https://beldalix/local/media/image/")||
                redirectedUrl.startsWith("https://beldalix/local/resource/image/")
            ){//Local images are always served by the loader, other images only when interception is enabled
                // A new loader is created for each request that reaches this branch, built from
                // the redirected url.
                val loader = WebImageLoader(webView.ctx,webView,redirectedUrl)
                val mimeType = UrlUtil.getMimeType(redirectedUrl, null)
                val resp = WebResourceResponse(mimeType, null, loader.inputStream)

                // Incoming headers are copied, then Access-Control-Allow-Origin is added or
                // overwritten with "*".
                val headers = mutableMapOf<String, String>()
                responseHeaders?.let {
                    headers.putAll(it)
                }
                headers["Access-Control-Allow-Origin"] = "*"
                resp.setResponseHeaders(headers)
                resp
            }else{
                // Null means this interceptor leaves the url alone.
                null
            }
        }else{
            null
        }

    }

}
