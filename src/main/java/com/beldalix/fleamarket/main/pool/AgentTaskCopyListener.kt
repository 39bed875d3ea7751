package com.beldalix.fleamarket.main.pool

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.beldalix.fleamarket.agent.AgentChatContentView
import com.beldalix.fleamarket.agent.AgentTaskDesc
import webview.getAgentWebViewModel

class AgentTaskCopyListener(private val owner: Any, private val kind: Int): View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // Kinds 0 and 1 need owner to be a (View) -> Boolean, whose result becomes the long-click
        // result. The cast is unchecked, so a wrong signature fails only when invoked.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                return (owner as Function1<View, Boolean>)(view)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                return (owner as Function1<View, Boolean>)(view)
            }
            else -> {
                owner as AgentChatContentView
                // When taskDesc holds null, both ids are printed as "null".
                val taskId = (owner.webView.getAgentWebViewModel().taskDesc.value as AgentTaskDesc?)?.taskId
                val sessionId = (owner.webView.getAgentWebViewModel().taskDesc.value as AgentTaskDesc?)?.sessionId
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
    }
}
