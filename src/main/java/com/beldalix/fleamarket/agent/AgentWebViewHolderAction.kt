/*
 * Passes the fragment's model and the description, both asserted non-null, to any set listener.
 */
package com.beldalix.fleamarket.agent

internal class AgentWebViewHolderAction(private val listener: AgentListener?, val top: MainAgentFragment) : (AgentTaskDesc?) -> Unit {
    override fun invoke(desc: AgentTaskDesc?) {
        listener?.setAgentTask(top.model!!, desc!!)
    }
}
