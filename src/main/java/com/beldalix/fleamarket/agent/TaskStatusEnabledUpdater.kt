/*
 * Replaces the mediator's value with a new TaskStatus that carries the given enabled flag and
 * keeps the current description.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.util.MainThreadMediator

// 任务启用状态更新器（更新 enabled 并维持原状态描述）
internal class TaskStatusEnabledUpdater(
    private val thisApply: MainThreadMediator<Any?>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The current value must be a TaskStatus or null, otherwise the cast throws. With null,
        // the description defaults to None, so true gives enabled=true, taskStatus=None.
        thisApply.value = TaskStatus(
            enabled = enabled,
            taskStatus = (thisApply.value as TaskStatus?)?.taskStatus ?: "None"
        )
    }
}
