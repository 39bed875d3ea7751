/*
 * Forwards each WebView client callback it implements to one wrapped callback, so a subclass
 * overrides only the hooks it changes and calls super to keep the chain going. Both error
 * callbacks and both request-interception hooks are final: subclasses cannot change them, and they
 * always reach the delegate unchanged. Page start, page finish and URL-loading decisions stay open
 * for override.
 */
package com.beldalix.boost.web

import android.graphics.Bitmap
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView

/**
 * WebViewClient 装饰器基类
 *
 * 作用：实现「装饰器」模式，把一个 [IgfWebViewCallback] 包装起来，
 *       默认把所有回调转发给它，子类可以选择性覆写部分回调。
 *
 * @param wrapped 被装饰的下层 [IgfWebViewCallback]，子类默认转发到这里
 */
abstract class WrappedWebViewClient(wrapped: IgfWebViewCallback) : IgfWebViewCallback {

    /**
     * 下层真正被包装的回调
     */
    val delegate: IgfWebViewCallback = wrapped

    /**
     * An override that skips super stops the delegate from seeing page finishes.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        delegate.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        delegate.onPageStarted(view, url, favicon)
    }

    final override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        delegate.onReceivedError(view, errorCode, description, failingUrl)
    }

    final override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
        delegate.onReceivedError(view, request, error)
    }

    /**
     * The delegate's answer is returned as is, so an override that skips super replaces it.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return delegate.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Returns exactly what the delegate returns, null included.
     */
    final override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
        return delegate.shouldInterceptRequest(view, request)
    }

    final override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return delegate.shouldInterceptRequest(view, url)
    }
}
