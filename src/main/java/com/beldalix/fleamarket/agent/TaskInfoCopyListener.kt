package com.beldalix.fleamarket.agent

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.util.agentWebViewModel

/**
 * The reload button's long click (moved from main/pool AgentTaskCopyListener, its kind 2): copies the
 * shown task's ids to the clipboard and shows them.
 */
class TaskInfoCopyListener(private val owner: AgentChatContentView) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // When the task is not known yet, both ids are printed as "null".
        val taskId = owner.webView.agentWebViewModel.resultLiveData.value?.taskId
        val sessionId = owner.webView.agentWebViewModel.resultLiveData.value?.sessionId
        val taskInfo = "taskId: $taskId, sessionId: $sessionId"
        val clipboard = ContextCompat.getSystemService(owner.context, ClipboardManager::class.java)
        val clip = ClipData.newPlainText("agent-task-info", taskInfo)
        // Without a clipboard service the copy is skipped, but the toast still shows.
        clipboard?.setPrimaryClip(clip)
        Toast.makeText(owner.context, taskInfo, Toast.LENGTH_SHORT).show()
        // Returning true consumes the long click.
        return true
    }
}
