/*
 * Selects, from the live web views, the one bound to the current task's id. It returns null when
 * the task has no id or nothing matches, and returns the single match directly.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class FindExistingWebView(
    private val task: AgentTaskDesc,
    private val host: AgentChatContentView,
) :
    (List<LongLifeCycleWebView>) -> LongLifeCycleWebView? {
    override fun invoke(exists: List<LongLifeCycleWebView>): LongLifeCycleWebView? {
        val filteredList = mutableListOf<LongLifeCycleWebView>()
        exists.forEach { webView ->
            if (task.taskId != null && webView.agentTaskId == task.taskId) {
                filteredList.add(webView)
            }
        }
        // When more than one view matches, a debug assertion fires and the first match in list
        // order is kept. Each other match is destroyed and has its task id, name and images
        // cleared, so later lookups no longer find it.
        if (filteredList.size > 1) {
            DebugLogger.instance.assertTrue(false, MultipleWebViewsLog(host))
            val others = filteredList.toMutableList()
            val first = others.removeAt(0)
            // keep the first match, detach the task from the others
            others.forEach {
                it.destroy()
                it.agentTaskId = null
                it.agentTaskName = null
                it.initImages = null
            }
            return first
        } else if (filteredList.size == 1) {
            return filteredList.first()
        }
        return null
    }

}
