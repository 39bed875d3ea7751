/*
 * Keeps the human input's text when the lifecycle owner stops. Non-empty text is saved as a draft
 * under the current session id, using a runner built from the app's coroutine scope. When there is
 * no session id, nothing is saved. Empty text instead restarts session observation with a runner
 * from that same scope.
 */
package com.beldalix.fleamarket.chat

import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beldalix.boost.appEnv
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.core.util.toRunner

/**
 * The human input's draft on stop (the AI input's kind stands beside it as AIInputStopObserver);
 * a container other than a HumanChatInputView throws ClassCastException.
 */
class InputStopObserver(
    val kind: Int,
    val container: FrameLayout,
    val model: ChatModel
) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        when (kind) {
            else -> {
                container as HumanChatInputView
                val content: String = container.editText.text.toString()
                // Whitespace-only text still counts as non-empty here and is saved as a draft.
                if (content.isNotEmpty()) {
                    val runner = appEnv(container.act).coroutineScope.toRunner()
                    model.sessionId.value?.let {
                        GlobalMsgModel.saveDraft(it, content, runner)
                    }
                } else {
                    model.observeSession(appEnv(container.act).coroutineScope.toRunner())
                }
            }
        }
    }

    private val sessionId get() = model.sessionId.value
}
