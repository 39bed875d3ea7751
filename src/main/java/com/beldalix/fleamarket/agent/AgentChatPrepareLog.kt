/*
 * A stateless function object that always returns the fixed label AgentChatContainer.prepare.
 */
package com.beldalix.fleamarket.agent

object AgentChatPrepareLog : () -> String {
    override fun invoke(): String {
        return "AgentChatContainer.prepare"
    }

}
