package com.beldalix.fleamarket.agent

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.trackClick
import kotlinx.coroutines.launch

/**
 * The task list button (moved from ClickActionListener, its selector 1): opens the agent's task list
 * page of the app's web host for its net env; the task picked there is shown.
 */
class TaskListClickListener(private val fragment: MainAgentFragment, private val model: AgentViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        val env = v.context.appEnv()
        val url = "${env.h5Domain[env.netEnv]}/app/shop-fe/ai-agent/task-list"
        fragment.lifecycleScope.launch { fragment.loadAgentTask(v, url, model) }
        v.trackClick("AIChatTitle", PrepareUtClickParams(model))
    }
}
