/*
 * Drives the host web view's appear and disappear callbacks from the owner's lifecycle; onStop
 * reports disappearance and sets visible, so the next onResume fires onAppear again.
 */
package com.beldalix.fleamarket.agent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** onResume 时补触发 onAppear，onStop 时触发 onDisappear；
 * 仅覆写 onResume/onStop，其余方法继承空实现 */
internal class WebViewLifecycleObserver(
    val webViewHost: AgentChatContentView
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (webViewHost.webViewOrNull != null && webViewHost.visible) {
            webViewHost.webView.onAppear()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // 标记下次 onResume 时需补触发 onAppear
        webViewHost.visible = true
        if (webViewHost.webViewOrNull != null) {
            val webView = webViewHost.webView
            // compareAndSet clears the appeared flag atomically, so performDisappear runs only
            // once for each appearance.
            if (webView.agentAppearedFlag.compareAndSet(true, false)) {
                webView.performDisappear()
            }
        }
    }
}
