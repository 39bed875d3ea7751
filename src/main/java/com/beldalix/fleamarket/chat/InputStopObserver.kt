package com.beldalix.fleamarket.chat

import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beldalix.boost.appEnv
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.core.util.toRunner

/**
 * kind selects the cast of container exactly as in InputEditorActionListener; a mismatch throws
 * ClassCastException.
 */
class InputStopObserver(
    val kind: Int,
    val container: FrameLayout,
    val model: ChatModel
) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                container as AIChatInputView
                val content: String = container.inputEditText.text.toString()
                // Non-empty text is saved as a draft when the screen stops, but only if a session
                // id exists.
                if (content.isNotEmpty()) {
                    // The runner is built from the app environment's scope, not from the stopping
                    // owner.
                    val runner = appEnv(container.act).coroutineScope.toRunner()
                    model.sessionId.value?.let {
                        GlobalMsgModel.saveDraft(it, content, runner)
                    }
                } else {
                    // Empty text saves no draft; the session is observed again instead.
                    model.observeSession(appEnv(container.act).coroutineScope.toRunner())
                }
            }
            else -> {
                container as HumanChatInputView
                val content: String = container.editText.text.toString()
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

    /**
     * Read on each access, so the draft goes to the session id current at stop time.
     */
    private val sessionId get() = model.sessionId.value
}
