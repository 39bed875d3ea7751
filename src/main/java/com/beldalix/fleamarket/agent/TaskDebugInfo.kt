/*
 * Builds a debug line from the current task's id and the JSON form of the given TaskStatus; a
 * missing task or result prints as task:null.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSON

internal class TaskDebugInfo(
    private val model: AgentViewModel,
    private val uiState: TaskStatus
) : () -> String {
    override fun invoke(): String {
        return "task:${model.currentTask?.resultLiveData?.value?.taskId} uiState:${JSON.toJSONString(uiState)}"
    }
}
