/*
 * If the host has an AgentMarker ancestor, that ancestor is cast to MainAgentFragment and the host
 * becomes its task handler. The fragment's fallback live data is then observed, and each value is
 * passed to AgentWebViewHolderAction.
 */
package com.beldalix.fleamarket.agent

import androidx.lifecycle.Observer
import com.beldalix.boost.base.findAncestorOfType

internal class ReportToHolder(
    private val host: AgentChatContentView,
) :
    () -> Unit {
    override fun invoke() {
        var parent = host.findAncestorOfType(AgentMarker::class.java)
        if (parent != null) {
            val fragment = parent as MainAgentFragment
            fragment.taskHandler = host
            fragment.model?.fallbackLive?.observe(
                fragment,
                Observer { AgentWebViewHolderAction(host, fragment)(it) }
            )
        }
    }
}
