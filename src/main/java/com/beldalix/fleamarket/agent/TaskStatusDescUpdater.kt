/*
 * Replaces the mediator's value with a new TaskStatus that carries the given description and keeps
 * the current enabled flag.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.util.MainThreadMediator

// 任务状态描述更新器（更新 taskStatus 并维持原启用状态）
internal class TaskStatusDescUpdater(
    private val thisApply: MainThreadMediator<Any?>
) : (String) -> Unit {
    override fun invoke(taskDesc: String) {
        // The current value must be a TaskStatus or null, otherwise the cast throws. With null,
        // enabled defaults to false: null then Running gives enabled=false, taskStatus=Running.
        thisApply.value = TaskStatus(
            enabled = (thisApply.value as TaskStatus?)?.enabled ?: false,
            taskStatus = taskDesc
        )
    }
}
