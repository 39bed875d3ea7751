/*
 * Reports a change when task ids differ; a null old task yields true unless the new taskId is also
 * null.
 */
package com.beldalix.fleamarket.agent

// 根据任务ID判断是否变更的比较器
internal object TaskIdChangeComparator : (AgentTaskDesc?, AgentTaskDesc) -> Boolean {
    override fun invoke(old: AgentTaskDesc?, new: AgentTaskDesc): Boolean = old?.taskId != new.taskId
}
