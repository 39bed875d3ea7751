package com.beldalix.fleamarket.agent

import android.content.Context
import android.net.Uri
import com.beldalix.boost.appEnv

/** The agent's pages on the app's web host for its net env (the task list: TaskListClickListener). */
object AgentURL {
    /** The page of one task, opened from the task name in the agent screen's title. */
    fun taskDetailUrl(ctx: Context, taskId: String?): String {
        val env = ctx.appEnv()
        val builder = Uri.parse("${env.h5Domain[env.netEnv]}/app/shop-fe/ai-agent/task-detail").buildUpon()
        if (!taskId.isNullOrEmpty()) builder.appendQueryParameter("taskId", taskId)
        return builder.toString()
    }
}
