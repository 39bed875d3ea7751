package com.beldalix.fleamarket.agent

import androidx.lifecycle.Observer
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.observeWithCancel

/**
 * Moved as it was from boost/web DispatchingObserver (its branch 2, AgentChatContentView >>
 * AgentViewModel), so the web and pool observers no longer name the agent's views.
 */
class TaskSinkObserver(private val target: AgentChatContentView, private val viewModel: AgentViewModel) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // cancel the previous observations
        for (cancel in target.pendingContainers) {
            cancel.invoke()
        }
        // Earlier observations are cancelled and dropped before binding the new task, so only
        // one sinkLiveData observation stays live per view.
        target.pendingContainers.clear()
        //create new bindings
        val observation = viewModel.currentTask!!.sinkLiveData.observeWithCancel(target.findHostPage()) { messages ->
            target.scrollToEnd()
        }
        // This cancel handle is kept so the next change can undo it. currentTask must be
        // non-null here, or the !! throws.
        target.pendingContainers.add(observation)
    }
}
