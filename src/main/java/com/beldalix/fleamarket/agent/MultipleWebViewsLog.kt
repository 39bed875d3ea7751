/*
 * Builds the duplicate-match assertion text, reading the host web view's task id and name when
 * invoked.
 */
package com.beldalix.fleamarket.agent

internal class MultipleWebViewsLog(
    private val host: AgentChatContentView,
) : () -> String {
    override fun invoke(): String {
        return "found more than one webView with taskId:${host.webView.agentTaskId} and taskName:${host.webView.agentTaskName}"
    }
}
