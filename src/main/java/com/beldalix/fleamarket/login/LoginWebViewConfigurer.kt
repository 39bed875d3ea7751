package com.beldalix.fleamarket.login

import com.beldalix.boost.web.IGFCoreWebView

/** Wraps the web view client so the redirect URI is intercepted, sets a mobile user agent and opens [url]. */
class LoginWebViewConfigurer(private val url: String, private val redirectUri: String, private val frame: LoginFrame?) : (IGFCoreWebView) -> Unit {
    /**
     * The client and user agent are set before loadUrl, so the first request already carries them
     * and passes the redirect check.
     */
    override fun invoke(webView: IGFCoreWebView) {
        webView.overrideWebViewClient { LoginRedirectClient(this, redirectUri) }
        webView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/127.0.0.0 Mobile Safari/537.36"
        webView.loadUrl(url)
    }
}
