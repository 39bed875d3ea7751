/*
 * Publishes a new task description by replacing descLive's value.
 */
package com.beldalix.fleamarket.agent

/**
 * 在[AgentViewModel] 中实现监听现有任务的变化
 */
internal fun AgentViewModel.updateTask(taskDesc: AgentTaskDesc){
    descLive.value=taskDesc
}
