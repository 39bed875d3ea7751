package com.beldalix.fleamarket.agent

import com.beldalix.core.util.EasyThread
import com.alibaba.fastjson.JSON
import com.beldalix.core.util.DebugLogger

class UpdateTaskAction(private val viewModel: AgentWebViewModel, private val taskDesc: AgentTaskDesc) : () -> Unit {

    override fun invoke() {
        DebugLogger.log("AgentModel", false) { "updateTask:${JSON.toJSONString(taskDesc)}" }
        // The result is published even when model is null; updateTask is then skipped.
        viewModel.resultLiveData.value = taskDesc
        viewModel.model?.updateTask(taskDesc)
    }
}

/** Publishes the page's task to this web view's model and its screen, on the main thread. */
fun AgentWebViewModel.updateTask(taskDesc: AgentTaskDesc) = EasyThread.runOnMainThread(UpdateTaskAction(this, taskDesc))
