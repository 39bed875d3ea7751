/*
 * Reports a change whenever the new task name differs from the previous name.
 */
package com.beldalix.fleamarket.agent

object TaskNameChanged : (AgentTaskDesc?, AgentTaskDesc) -> Boolean {
    override fun invoke(o: AgentTaskDesc?, n: AgentTaskDesc): Boolean {
        return o?.taskName != n.taskName
    }
}
