/*
 * Builds the chat screen by inflating a fixed layout, creating an AgentChatContentView and an
 * AgentInputView, and plugging each into its scroll responder inside this container. Keyboard
 * height, the input viewport height and the rendered content viewport height all reach the
 * container through ContainerObserver instances, which read and update the responders,
 * contentContainer and the shared keyboard state. respondKeyboard and pendingKeyboardHeight
 * together decide whether a reported keyboard height is applied now or only stored for
 * setRespondKeyboard(true) to replay later. The container's own height changes go to
 * ChatContentHeightUpdater and ChatDividerHeightUpdater. The context must be an AppCompatActivity,
 * because init casts it.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.EasyLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.agent.AgentChatContentView
import com.beldalix.fleamarket.agent.AgentInputView

/**
 * Chat container that hosts the chat content and input views together with their scroll responders.
 */
abstract class BaseChatContainer @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(ctx, attrs, defStyle, defStyleRes), Layoutable, Controllable {

    /**
     * Scroll responder wrapping the chat content.
     */
    val contentResponder: ChatContentResponder

    /**
     * Container for the pluggable chat content view.
     */
    val contentContainer: FrameLayout

    val topSpacer: View

    val bottomSpacer: View

    /**
     * Scroll responder wrapping the chat input.
     */
    val inputResponder: ChatInputResponder

    val contentDivider: View

    val inputDivider: View

    /**
     * The pluggable chat content view.
     */
    val chatContentView: AgentChatContentView

    /**
     * The pluggable chat input view.
     */
    val chatInputView: AgentInputView

    /**
     * The chat content view.
     */
    val chatContent: View get() = chatContentView

    /**
     * The chat input view.
     */
    val chatInput: View get() = chatInputView

    /**
     * Property initializers run before the init block assigns contentResponder, so lazy defers
     * reading the responder's LiveData until first access.
     */
    private val contentOffsetLazy: Lazy<LiveData<Int>> =
        lazy { contentResponder.scrollOffsetY }

    val contentScrollYOffset: LiveData<Int>
        get() = contentOffsetLazy.value

    private val inputOffsetLazy: Lazy<LiveData<Int>> =
        lazy { inputResponder.scrollOffsetY }

    val inputScrollYOffset: LiveData<Int>
        get() = inputOffsetLazy.value

    /**
     * Holds the last keyboard height reported by the watcher, whether or not it was applied, so
     * setRespondKeyboard(true) can apply it later. It is null until the first report.
     */
    var pendingKeyboardHeight: Int? = null

    /**
     * ContainerObserver applies keyboard heights only while this holds true, and it starts as
     * true.
     */
    var respondKeyboard = MutableLiveData(true)

    init {
        // With attachToRoot set to true, the returned view is this container, and every lookup
        // below searches the inflated children.
        val view = LayoutInflater.from(ctx)
            .inflate(R.layout.chat_ui_container_layout, this, true)
        contentResponder = view.findViewById(R.id.chat_content_card_stack)
        contentContainer = view.findViewById(R.id.chat_content_container)
        topSpacer = view.findViewById(R.id.top_spacer)
        bottomSpacer = view.findViewById(R.id.bottom_spacer)
        inputResponder = view.findViewById(R.id.chat_input_responder)
        val inputContainer: FrameLayout = view.findViewById(R.id.chat_input_container)
        contentDivider = view.findViewById(R.id.content_divider)
        inputDivider = view.findViewById(R.id.input_divider)

        /* Create the two chat views and attach them to the container. */
        val chatContentView = AgentChatContentView(ctx)
        contentContainer.addView(
            chatContentView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        contentResponder.contentView = chatContentView
        chatContentView.controller = this
        this.chatContentView = chatContentView

        val chatInputView = AgentInputView(ctx)
        inputContainer.addView(
            chatInputView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        inputResponder.inputView = chatInputView
        // The content responder also holds the input view, so both responders refer to the same
        // input.
        contentResponder.inputView = chatInputView
        chatInputView.controller = this
        this.chatInputView = chatInputView

        /* Register layout callbacks on both responders. */
        contentResponder.pendingLayoutCallbacks.add { _, _ ->
            contentResponder.applyKeyboardHeight(contentResponder.keyboardHeight)
        }
        inputResponder.pendingLayoutCallbacks.add { _, _ ->
            inputResponder.scrollByOffset(chatInputHeight)
        }

        /* Observe keyboard height and view port height changes. */
        EasyLayout.getSoftKeyboardAnimWatcher(ctx as AppCompatActivity)?.data?.observeWithCancel(findHostPage(), ContainerObserver(this, 0))
        chatInputView.inputViewPortHeight.observeWithCancel(findHostPage(), ContainerObserver(this, 1))
        chatContentView.renderedViewPortHeight.observeWithCancel(findHostPage(), ContainerObserver(this, 2))
        // A drag beyond touch slop in the content area takes focus away from the input view.
        contentResponder.onTouchScroll = { _ -> chatInputView.clearFocus() }

        /* Show the viewport guide views when enabled. */
        if (ctx.appEnv().isDebuggable) {
            // Guide view tracking the content viewport height
            val viewPortGuideView = view.findViewById<View>(R.id.content_viewport_view)
            viewPortGuideView.visibility = View.VISIBLE
            chatContentView.renderedViewPortHeight.observeWithCancel(findHostPage(), HeightObserver(viewPortGuideView, 0))

            // Guide view tracking the input viewport height
            val inputViewPortGuideView = view.findViewById<View>(R.id.input_viewport_view)
            inputViewPortGuideView.visibility = View.VISIBLE
            chatInputView.inputViewPortHeight.observeWithCancel(findHostPage(), HeightObserver(inputViewPortGuideView, 1))
        }
    }

    /**
     * Passing true replays the stored keyboard height with the same steps ContainerObserver kind 0
     * uses. Passing false only lowers the flag and leaves the current offsets in place. For
     * example, if the watcher reported 800 while the flag was false, passing true sets
     * keyboardHeight to 800, applies it, and scrolls the input by 800.
     */
    fun setRespondKeyboard(respond: Boolean) {
        if (respond) {
            respondKeyboard.value = true
            pendingKeyboardHeight?.let {
                contentResponder.apply {
                    keyboardHeight = it; applyKeyboardHeight(it)
                }
                inputResponder.scrollByOffset(it)
            }
        } else {
            respondKeyboard.value = false
        }
    }

    private val chatInputHeight: Int get() = getChatInputHeightOf(this)

    /** The content that attached gets the keyboard offset that stands. */
    override fun onContentAttached(view: View) {
        contentResponder.applyKeyboardHeight(contentResponder.keyboardHeight)
    }

    /** The content frame, spacers and dividers follow the container's height. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h != oldh) {
            // Both updaters receive the old height and the new height, and they run only when the
            // height actually changes, not when only the width changes.
            ChatContentHeightUpdater(this)(oldh, h)
            ChatDividerHeightUpdater(this)(oldh, h)
        }
    }

    companion object {
        /**
         * Returns 0 until the input view has published a viewport height.
         */
        internal fun getChatInputHeightOf(container: BaseChatContainer): Int =
            container.chatInputView.inputViewPortHeight.value ?: 0
    }
}
