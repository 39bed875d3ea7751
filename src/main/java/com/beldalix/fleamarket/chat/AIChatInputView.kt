/*
 * A chat input bar for an AI conversation: it inflates a layout holding a text field, send,
 * camera, album and emoji controls, then wires them to a ChatModel once onChatAction supplies one.
 * The model's inputIntent LiveData drives the keyboard and the extension panel through
 * updateExtendsPanel, while the message state and the field text pick the send icon through
 * updateSendButton. Text leaves through sendText, and photos through selectMedia or
 * takePictureAndSend, each of which moves the intent to Text. The listener and observer classes at
 * the end hold this view and the model and call back into them. All of them are attached only
 * inside onChatAction, so nothing reacts to the model before it runs.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.util.toRunner
import com.beldalix.boost.msg.GlobalMsgModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import android.view.KeyEvent
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.postDelayed
import androidx.core.view.updateLayoutParams
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.camera.EasyCamera
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.TripleLiveData
import com.beldalix.core.util.markView
import com.beldalix.fleamarket.R

class AIChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ChatActionListener {

    /**
     * The cast assumes the view is created with an AppCompatActivity context; any other context
     * throws ClassCastException at construction. The activity then serves as lifecycle owner for
     * the observers and as the source of system services.
     */
    val act = context as AppCompatActivity

    private val headerView: View
    private val heightReference: View
    internal val inputEditText: ChatEditText
    private val mediaContainer: View
    private val panelDivider: View
    private val extendsPanel: View
    private val cameraButton: View
    private val albumButton: View
    private val emojiButton: View
    private val sendButton: ImageView
    private val resizableLayout: IGFrameLayout

    init {
        View.inflate(context, R.layout.layout_ai_chat_input, this).let {
            headerView = it.findViewById(R.id.header_container)
            heightReference = it.findViewById(R.id.chat_input_container)
            inputEditText = it.findViewById<ChatEditText>(R.id.chat_input_edittext).also(
                ChatEditText::markView
            )
            mediaContainer = it.findViewById(R.id.media_container)
            panelDivider = it.findViewById(R.id.subpanel_divider)
            extendsPanel = it.findViewById(R.id.extends_panel_container)
            cameraButton = it.findViewById(R.id.extends_panel_camera)
            albumButton = it.findViewById(R.id.extends_panel_album)
            emojiButton = it.findViewById(R.id.emoji_entrance)
            sendButton = it.findViewById(R.id.send_message)
            resizableLayout = it.findViewById<IGFrameLayout>(R.id.resizable_input_layout).also {
                // After each layout pass, if the height is still negative (MATCH_PARENT is -1,
                // WRAP_CONTENT is -2), it is pinned to the measured pixel height of the input
                // container.
                it.afterLayout = {
                    if (resizableLayout.layoutParams.height < 0) {
                        resizableLayout.updateLayoutParams {
                            height = heightReference.height
                        }
                    }
                }
            }
        }
    }

    override fun onChatAction(model: ChatModel, hub: ControllerHub) {
        val listener = InputLayoutChangeListener(model, this)
        mediaContainer.addOnLayoutChangeListener(listener)
        // Every message-state change re-evaluates the send icon, and the observation ends with the
        // activity's lifecycle.
        model.sessionObserver.msgState.observe(act) {
            updateSendButton(model, this)
        }
        model.inputIntent.observe(act) {
            updateExtendsPanel(it)
        }
        inputEditText.run {
            onFocusChangeListener = AIInputFocusListener(this@AIChatInputView, model)
            sendButton.setOnClickListener(
                InputClickListener(
                    model,
                    this@AIChatInputView,
                    0
                )
            )
            // The watcher is cast to TripleLiveData: its third member carries an Int used as a
            // height, and its first a Boolean that decides the fallback to Idle.
            val keyboardWatcher = EasyLayout.getSoftKeyboardWatcher(act) as TripleLiveData
            (keyboardWatcher.third as MutableLiveData<Int?>).observe(act) {
                // Only a positive height that differs from the panel's current height is applied.
                // For example, 800 on a 0-px panel resizes it to 800, while a repeated 800, a 0 or
                // a null leaves it untouched and skips a relayout.
                it?.takeIf { height ->
                    height > 0
                }?.takeIf { height ->
                    height != extendsPanel.height
                }?.let { height ->
                    extendsPanel.layoutParams.height = height
                    extendsPanel.requestLayout()
                }
            }
            (keyboardWatcher.first as MutableLiveData<Boolean?>).observe(act) {
                // A false or null report resets the intent to Idle unless it is Extends or Emoji.
                // Both of those hide the keyboard themselves in updateExtendsPanel, so the
                // keyboard closing must not undo them.
                if (it != true && model.inputIntent.value !in listOf(InputIntent.Extends, InputIntent.Emoji)) {
                    model.changeInputIntent(act, InputIntent.Idle)
                }
            }
            addTextChangedListener(InputTextWatcher(model, this@AIChatInputView))
            setOnEditorActionListener(AIInputEditorActionListener(this@AIChatInputView, model))
        }
        cameraButton.run {
            setOnClickListener(
                InputClickListener(
                    model,
                    this@AIChatInputView,
                    1
                )
            )
        }
        model.resendState.observe(act) {
            // The value is cast to List, so any other non-null type throws. The media container
            // shows only for a non-empty list, and null or an empty list hides it.
            if (it != null && (it as List<*>).isNotEmpty()) {
                mediaContainer.visibility = View.VISIBLE
            } else {
                mediaContainer.visibility = View.GONE
            }
        }
        albumButton.run {
            setOnClickListener(
                InputClickListener(
                    model,
                    this@AIChatInputView,
                    2
                )
            )
        }
        // On each session id change, the peer name is fetched in the model's scope and, when
        // non-null, written into the field on the UI thread with the cursor at its end. This
        // observation follows the host page's lifecycle, not the activity's.
        model.sessionId.observe(findHostPage(this@AIChatInputView)) {
            model.runInScope {
                model.fetchPeerName()?.let { remark ->
                    model.runOnUI {
                        inputEditText.setText(remark)
                        inputEditText.setSelection(remark.length)
                    }
                }
            }
        }
        model.sessionId.observe(findHostPage(this@AIChatInputView)) {
            model.runInScope {
                model.fetchPeerName()?.let { remark ->
                    model.runOnUI {
                        inputEditText.setText(remark)
                        inputEditText.setSelection(remark.length)
                    }
                }
            }
        }
        // Registers the onStop hook that keeps unsent text as a draft.
        act.lifecycle.addObserver(AIInputStopObserver(this, model))

    }

    /**
     * Focus is requested first because showSoftInput acts on the focused view. The request is
     * repeated 250 ms later in case the first arrived before the field could take input.
     */
    fun focusAndShowKeyboard() {
        inputEditText.requestFocus()
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT)
        inputEditText.postDelayed(250L) {
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    internal suspend fun cancelProcessing(model: ChatModel) {
        model.sessionObserver.cancelCurrentProcessingMsg(act)
    }

    /**
     * Without a session id the method shows a toast and returns before clearing, so the typed text
     * stays in the field.
     */
    fun sendText(model: ChatModel, content: String) {
        if (!model.hasSessionId()) {
            Toast.makeText(act, R.string.chat_loading, Toast.LENGTH_SHORT).show()
            return
        }

        // The field is cleared before the debug check, so text consumed by chatDebuger is also
        // removed.
        inputEditText.setText("")

        // 处理AI聊天的调试模式
        if (appEnv(act).isDebuggable) {
            model.run {
                // In debuggable builds, a true result from chatDebuger.onInput means the content
                // was handled and sendAIMsg is skipped.
                if (model.chatDebuger.onInput(content)) {
                    return@sendText
                }
            }
        }

        // 调用接口
        model.sendAIMsg(act, content)
    }

    /**
     * A null result means nothing was chosen and the state stays as it is. Otherwise the photos
     * are submitted, and the Text intent refocuses the field and shows the keyboard through
     * updateExtendsPanel.
     */
    internal suspend fun selectMedia(model: ChatModel) {
        val media = EasyMedia.select(
            act,
            fullImageNeed = false,
            captureNeed = false
        )
        if (media != null) {
            model.submitPhotos(media)
            model.changeInputIntent(act, InputIntent.Text)
        }
    }

    internal suspend fun takePictureAndSend(model: ChatModel) {
        val result = EasyCamera.takePicture(act)
        val media = result.media
        // Photos are submitted only when the capture succeeded and produced media; a cancelled
        // capture changes nothing.
        if (result.isCaptured && media != null) {
            model.submitPhotos(listOf(media))
            model.changeInputIntent(act, InputIntent.Text)
        }
    }

    /**
     * Text shows the keyboard and the panel without the divider. Extends hides the keyboard and
     * shows both the panel and the divider. Every other value, including null, Idle and Emoji,
     * hides the keyboard and the panel.
     */
    private fun updateExtendsPanel(intent: InputIntent?) {
        when (intent) {
            InputIntent.Text -> {
                focusAndShowKeyboard()
                extendsPanel.visibility = View.VISIBLE
                panelDivider.visibility = View.GONE
            }

            InputIntent.Extends -> {
                val service = act.getSystemService(Context.INPUT_METHOD_SERVICE)
                val manager = service as InputMethodManager
                manager.hideSoftInputFromWindow(inputEditText.windowToken, 0)
                // Dropping focus means the next tap on the field is a new focus gain, which
                // AIInputFocusListener turns back into the Text intent.
                inputEditText.clearFocus()
                extendsPanel.visibility = View.VISIBLE
                panelDivider.visibility = View.VISIBLE
            }

            else -> {
                val service = act.getSystemService(Context.INPUT_METHOD_SERVICE)
                val manager = service as InputMethodManager
                manager.hideSoftInputFromWindow(inputEditText.windowToken, 0)
                inputEditText.clearFocus()
                extendsPanel.visibility = View.GONE
                panelDivider.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val DEFAULT_STATE = 0

        /**
         * Pending and Processing states force the processed icon whatever the text. In other
         * states, a non-empty field shows the processing icon and an empty one the original icon.
         * Whitespace counts as non-empty, so "  " shows the processing icon.
         */
        fun updateSendButton(model: ChatModel, view: AIChatInputView) {
            when (model.sessionObserver.msgState.value) {
                is PendingState, is ProcessingState -> view.sendButton.setImageResource(
                    R.drawable.ic_send_processed
                )

                else -> {
                    if (view.inputEditText.text.toString().isNotEmpty()) {
                        view.sendButton.setImageResource(R.drawable.ic_send_processing)
                    } else {
                        view.sendButton.setImageResource(R.drawable.ic_send_orignal)
                    }
                }
            }
        }
    }
}


/** The AI input's focus kind of InputFocusListener. */
class AIInputFocusListener(val container: AIChatInputView, val model: ChatModel) : View.OnFocusChangeListener {
    /**
     * Only a focus gain switches the intent to Text; losing focus leaves the intent unchanged.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val view = container as AIChatInputView
        // 输入框获得焦点时切换为文本输入意图
        if (hasFocus) {
            model.changeInputIntent(view.act, InputIntent.Text)
        }
    }
}

/** The AI input's send-key kind of InputEditorActionListener. */
class AIInputEditorActionListener(val host: AIChatInputView, val model: ChatModel) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return run {
        host as AIChatInputView
        // Any of these five IME actions counts as send. They return true even for blank text, so
        // the IME skips its default, such as moving focus on NEXT. Whitespace-only text is not
        // sent, but non-blank text goes out untrimmed.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_NEXT
        ) {
            val message = host.inputEditText.text.toString()
            if (message.trim().isNotEmpty()) {
                host.sendText(model, message)
            }
            true
        } else {
            false
        }
        }
    }
}

/** The AI input's draft kind of InputStopObserver. */
class AIInputStopObserver(val container: AIChatInputView, val model: ChatModel) : DefaultLifecycleObserver {
    /**
     * On stop, non-empty text is saved as a draft under the current session id on the app
     * coroutine scope, and nothing is saved while that id is null. Empty text instead calls
     * observeSession with a runner from the same scope.
     */
    override fun onStop(owner: LifecycleOwner) {
        container as AIChatInputView
        val content: String = container.inputEditText.text.toString()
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
