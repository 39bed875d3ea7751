/*
 * Maps a click to an action chosen by the fixed branch value. The main button checks the session's
 * message state before it looks at the text. It then sends non-blank text, or flips the input
 * intent when the field is empty. The camera and album branches both need a session id before they
 * start any work in the model's scope.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.Toast
import com.beldalix.fleamarket.R

/**
 * branch 0 expects the main input button, which cancels, sends or toggles the input mode; 1 is
 * the extends panel's camera (a photo for the AI session), any other value its album.
 */
class InputClickListener(
    val model: ChatModel,
    val inputView: AIChatInputView,
    val branch: Int
) : View.OnClickListener {
    @Suppress("KotlinConstantConditions")
    override fun onClick(v: View?) {
        when (branch) {
            0 -> inputView.run {
                // The state check comes first, so a click while a message is processing or pending
                // always cancels, even when text is typed.
                if (model.sessionObserver.msgState.value is ProcessingState || model.sessionObserver.msgState.value is PendingState) {
                    model.runInScope {
                        model.sessionObserver.cancelCurrentProcessingMsg(act)
                    }
                } else if (inputEditText.text.toString().isNotEmpty()) {
                    // Blank input is neither sent nor toggles the input mode
                    if (inputEditText.text.toString().trim().isNotEmpty()) {
                        inputView.sendText(model, inputEditText.text.toString())
                    }
                } else {
                    // Any intent other than Extends, Text included, switches to Extends, so
                    // repeated clicks on an empty field alternate between the two.
                    if (model.inputIntent.value == InputIntent.Extends) {
                        model.changeInputIntent(act, InputIntent.Text)
                    } else {
                        model.changeInputIntent(act, InputIntent.Extends)
                    }
                }
            }
            1 -> inputView.run {
                // Capture starts only once a session id exists; otherwise the user sees only a
                // toast and nothing runs in the scope.
                if (model.hasSessionId()) {
                    model.runInScope {
                        takePictureAndSend(model)
                    }
                } else {
                    Toast.makeText(act, R.string.toast_create_session_first, Toast.LENGTH_SHORT).show()
                }
            }
            else -> inputView.run {
                if (model.hasSessionId()) {
                    model.runInScope {
                        selectMedia(model)
                    }
                } else {
                    Toast.makeText(act, R.string.toast_create_session_first, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
