/*
 * Observer that mirrors agent state onto an AgentInputView: type 0 treats the value as the
 * selected list, and type 1 copies the task's state into uiState.
 */
package com.beldalix.fleamarket.agent

import android.view.View
import androidx.lifecycle.Observer

/** 观察Agent状态并更新输入区域的观察器。 */
class AgentStateObserver(val input: AgentInputView, val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val list = value as List<*>?
                val hasContent = list?.isNotEmpty() == true
                input.hasInputFocus.value = hasContent
                if (hasContent) {
                    input.dividerLine.visibility = View.VISIBLE
                } else {
                    input.dividerLine.visibility = View.GONE
                }
            }

            else -> {
                val desc = value as AgentTaskDesc
                input.uiState.value = desc.taskState
            }
        }
    }
}
