/*
 * A FrameLayout that inflates the agent's bottom input layout into itself, keeps references to its
 * child views and serves as an InputPanel by publishing its own height through inputViewPortHeight
 * on every measure, layout and draw pass. Content and focus flags feed an inner MainThreadMediator
 * whose Boolean output drives TaskStatusEnabledUpdater, while uiState drives
 * TaskStatusDescUpdater; both updaters hang off uiStateHolder. sendPicture hides the keyboard
 * first and then asks the model to open media selection through runOnUI.
 */
package com.beldalix.fleamarket.agent

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.trackClick
import com.beldalix.boost.widget.Controllable
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.boost.widget.InputPanel
import com.beldalix.boost.widget.StopMotionView
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.markView
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatEditText

/**
 * AgentInputView 是一个输入视图，包含输入编辑框、发送图片按钮、发送按钮等组件。
 *
 * 功能包括：
 * - 发送图片
 * - 初始化输入 EditText
 * - 设置发送交互
 * - 收起键盘
 * - 管理控制器状态
 */
class AgentInputView(context: Context): FrameLayout(
    context,
    null,
    DEFAULT_FLAGS,
    DEFAULT_FLAGS
), InputPanel {

    /**
     * The cast runs at construction, so a context that is not an AppCompatActivity throws
     * ClassCastException before anything is inflated.
     */
    val act = context as AppCompatActivity
    /**
     * A set of lambdas, so adding the same lambda instance twice keeps a single entry.
     */
    internal val pendingActions = mutableSetOf<()-> Unit>()
    val pictureButton: View
    val inputEditText: ChatEditText
    val dividerLine: View
    val imageGallery: HorizontalImageGallery
    val toolbarDivider: View
    val sendIcon: ImageView
    val sendContainer: IGFrameLayout
    val voiceIcon: ImageView
    override var controller: Controllable? = null

    var agentContent: AgentChatContentView? = null

    /**
     * Written from onMeasure, onLayout and dispatchDraw, so observers may receive the same height
     * many times per frame.
     */
    override val inputViewPortHeight = MutableLiveData<Int>()
    internal val hasInputContent = MutableLiveData(false)
    internal val hasInputFocus = MutableLiveData(false)
    internal val uiState = MutableLiveData<String>("None")
    /**
     * The nested mediator merges two sources into one stream, and uiState is a separate source of
     * the outer mediator.
     */
    internal val uiStateHolder = MainThreadMediator<Any?>().apply {
        // Built with the outer mediator and called with each Boolean the inner mediator emits.
        val onInputChanged = TaskStatusEnabledUpdater(this)
        addSource(
            MainThreadMediator<Boolean>().apply {
                // Each observer gets the inner mediator and this view, and the inner mediator has
                // two sources: content and focus.
                val onContentChanged = HasInputContentObserver(this, this@AgentInputView)
                addSource(hasInputContent) { onContentChanged(it) }
                val onFocusChanged = HasInputFocusObserver(this, this@AgentInputView)
                addSource(hasInputFocus) { onFocusChanged(it) }
            }
        ) { onInputChanged(it) }
        val onStateChanged = TaskStatusDescUpdater(this)
        addSource(uiState) { onStateChanged(it) }
    }
    /**
     * Callbacks that receive width and height; onLayout runs them all and then empties the set, so
     * each registration fires once.
     */
    private val pendingLayoutActions = mutableSetOf<(Int, Int) -> Unit>()

    init {
        // Passing this as root attaches the layout as children of this view, so anchor is this
        // view itself and every lookup below searches its subtree.
        val anchor = inflate(context, R.layout.layout_agent_bottom_content, this)
        pictureButton = anchor.findViewById(R.id.btn_animator) as View
        inputEditText = (anchor.findViewById(R.id.et_chat_content) as ChatEditText).also {
            it.markView()
        }
        dividerLine = anchor.findViewById(R.id.view_divider_line) as View
        imageGallery = anchor.findViewById(R.id.ig_image_gallery_chat) as HorizontalImageGallery
        sendIcon = anchor.findViewById(R.id.iv_send) as ImageView
        val sendLayout = anchor.findViewById<IGFrameLayout>(R.id.iv_send_container)
        sendContainer = anchor.findViewById(R.id.fl_audio_note) as IGFrameLayout
        voiceIcon = anchor.findViewById(R.id.iv_audio_note) as ImageView
        toolbarDivider = anchor.findViewById(R.id.view_menu_divider_line)
        val view = anchor.findViewById<StopMotionView>(R.id.sar_voice_waves)
        anchor.findViewById<IGFText>(R.id.tv_voice_note_text)
        anchor.findViewById<IGFText>(R.id.tv_voice_cancel_text)
        anchor.findViewById<IGFText>(R.id.tv_voice_result_text)
        // The audio-note container starts hidden whatever the layout declares.
        sendContainer.visibility = View.GONE
    }

    fun sendPicture(model: AgentViewModel) {
        // The click is tracked on voiceIcon under the AISendPicture event name, with parameters
        // built from the model.
        voiceIcon.trackClick("AISendPicture", PrepareUtClickParams(model))
        // Dropping the keyboard before selection means the picker does not open over a raised soft
        // keyboard.
        hideKeyboard()
        model.runOnUI { model.selectMedia() }
    }

    fun hideKeyboard() {
        val inputMethodManager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The edit text's window token is used, and flags 0 ask for an unconditional hide.
        inputMethodManager.hideSoftInputFromWindow(inputEditText.windowToken, 0)
        // Clearing focus after hiding leaves the field unfocused as well as keyboard-free.
        inputEditText.clearFocus()
    }

    /** The page's heartbeat goes out once per appearance: the next appearance sends a new one. */
    fun stopHeartbeat() {
        // Safe calls make this a no-op when there is no content view or web view.
        getWebView()?.agentAppearedFlag?.set(false)
    }

    fun addPendingAction(action: ()-> Unit) {
        pendingActions.add(action)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Runs on every draw; LiveData.setValue notifies observers even when the height has not
        // changed.
        inputViewPortHeight.value = height
    }

    fun getWebView(): LongLifeCycleWebView? {
        // runCatching turns any exception from reading the web view into null, the same result as
        // having no content view.
        return runCatching { agentContent?.webView }.getOrNull()
    }

    /**
     * 执行等待布局完成的回调，参数为当前宽高
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (action in pendingLayoutActions) {
            // Sizes come from the bounds, e.g. left 0 and right 1080 give a width of 1080.
            action(right - left, bottom - top)
        }
        pendingLayoutActions.clear()
        inputViewPortHeight.value = measuredHeight
    }

    /**
     * 测量函数
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Reports the freshly measured height before layout, so observers can react within the
        // same pass.
        inputViewPortHeight.value = measuredHeight
    }

    /**
     * DEFAULT_FLAGS is 0 and is passed as both the default style attribute and the default style
     * resource, which means no default style is applied.
     */
    companion object {

        // 常量
        private const val DEFAULT_FLAGS = 0
    }
}
