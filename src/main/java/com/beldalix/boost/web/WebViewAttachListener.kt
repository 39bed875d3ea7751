package com.beldalix.boost.web

import android.view.View

/**
 * WebView 挂载监听器
 *
 * 作用：当 [IGFWebView] 的视图 attach 到 Window 后，以 true 恢复所有挂在
 *       [IGFWebView.pendingEvents] 上的等待任务，然后清空该集合。
 */
class WebViewAttachListener(
    val webWindow: IGFWebView
) : View.OnAttachStateChangeListener {

    /**
     * 当 WebView attach 到 Window 后，遍历并恢复所有等待的任务
     */
    override fun onViewAttachedToWindow(view: View) {
        // Every pending event is resumed with true in collection order; after the clear, a later
        // attach resumes only events added since.
        for (pendingEvent in webWindow.pendingEvents) {
            pendingEvent.complete(true)
        }
        // 所有事件都已释放，清空集合，避免下次重复触发
        webWindow.pendingEvents.clear()
    }

    /**
     * detach 时什么也不做
     */
    override fun onViewDetachedFromWindow(view: View) {
        // no-op
    }
}
