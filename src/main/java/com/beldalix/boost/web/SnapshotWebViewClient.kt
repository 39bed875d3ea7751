package com.beldalix.boost.web

import com.beldalix.core.util.DebugLogger
import com.uc.webview.export.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 快照应用 WebViewClient
 *
 * 作用：在页面加载完成时检测当前 WebView 是否需要应用快照策略，
 *       如果需要，就在主线程启动一个协程任务去处理。
 *
 * @param wrapped 被包装的原始 [IgfWebViewCallback]（用于透传其它回调）
 * @param webView 关联的 [IGFWebView] 实例，含有快照状态/scope 等
 */
class SnapshotWebViewClient(
    wrapped: IgfWebViewCallback,
    private val webView: IGFWebView
) : WrappedWebViewClient(wrapped) {

    /**
     * 页面加载完成回调
     *
     * 触发快照应用的三个条件（同时满足才执行）：
     * 1. [IGFWebView.isTransparent] 为 true：必须是透明背景的页面
     * 2. [url] 不是 about:blank
     * 3. WebView 当前已 attach 到 Window
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        // Forward first so the wrapped callback sees every finished page, including those skipped
        // below.
        super.onPageFinished(view, url)

        val target = webView

        // 前置过滤：非透明页面 / 空白页都不需要快照
        if (!target.isTransparent || url?.contains("about:blank") == true) {
            return
        }

        DebugLogger.log("IGFWeb.log", false) { "onPageFinished: $target" }

        // 仅在 WebView 已 attach 时应用快照策略
        if (!target.webCore.isAttachedToWindow) return

        // The job runs on the main thread; queuing its cancel in cleanupCallbacks lets teardown
        // stop an unfinished snapshot.
        val job = target.scope.launch(Dispatchers.Main) {
            target.applySnapshotStrategy()
        }

        // 注册一个清理回调：取消该任务
        target.cleanupCallbacks.add { job.cancel() }
    }
}
