/*
 * Shows the post text area: a title field and a description field that hold the same text with
 * only one visible at a time, plus a tag field. On first attach it wires listeners to the keyboard
 * watcher, to the AI model found through unitModel.hub and to unitModel's tags, input and price
 * streams. While an AI session is active, the title field shows the AI's text, touches are blocked
 * and the keyboard is kept down; when the session ends, the description field returns for typing.
 * Focus and editor-action handlers send update events to unitModel, and the view finally provides
 * itself to the hub as a line-height source.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.widget.ToastShower.showToast
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.ObservableValue
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.AiDescUpdatedEvent
import com.beldalix.fleamarket.post.AsyncState
import com.beldalix.fleamarket.post.InputLineHeightProvider
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.UserDescUpdatedEvent
import com.beldalix.fleamarket.post.main.MainPostActivity

/**
 * 视图用一个View来显示，通过标题输入框和描述输入框的显隐切换
 */
class Desc @JvmOverloads constructor(override val ctx: Context, attrs: AttributeSet? = null) :
    UnitView(ctx, attrs, 0, 0),
    InputLineHeightProvider{

    /**
     * Holds the cancel action of the current AI description subscription; it is invoked before a
     * new subscription replaces it and again when the AI session ends.
     */
    var onExitEdit: (()->Unit)? = null

    // 为 false 时拦截并丢弃所有触摸事件
    var touchEnabled = true

    /**
     * Inflated into this view on first access, which happens in the constructor when titleInput
     * below is initialized.
     */
    private val view: View by lazy {  LayoutInflater.from(ctx)
    .inflate(R.layout.layout_post_desc, this, true)}

    /**
     * The !! throws on first use if the inflated view has no page tracker.
     */
    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }

    val titleInput: PostDescInput = view.findViewById(R.id.et_title)

    init {
        titleInput.gradientColors = intArrayOf(
            0xFFDC74FF.toInt(),
            0xFF869BFF.toInt()
        )
    }

    val descInput: PostDescInput = view.findViewById(R.id.et_desc)
    val tagInput: PostDescInput = view.findViewById(R.id.et_tags)
    val tagView: View = view.findViewById(R.id.ll_ai)

    init {
        // The typed text is the description (state); growth of either field is an append event.
        titleInput.addTextChangedListener(DescTextWatcher(this, 0))
        descInput.addTextChangedListener(DescTextWatcher(this, 1))
    }

    val act: AppCompatActivity = ctx as AppCompatActivity

    override val unitModel: TagEditModel by lazy { ViewModelProvider(this).get(TagEditModel::class) }

    override fun onFirstAttach() {
        //监听键盘状态
        val watcher = EasyLayout.getSoftKeyboardWatcher(act)
        // A keyboard that opens during an AI session is hidden again; a keyboard that closes takes
        // focus away from the description field.
        watcher.first.observe(findHostPage()) { isShown ->
            isShown as Boolean
            if (isShown) {
                if (unitModel.isAiSessionActive()) {
                    hideKeyboard()
                }
            }else{
                descInput.clearFocus()
            }
        }
        //监听模型状态，更新自身交互
        unitModel.hub!!.watch(PostObserver::class.java, { true }) { ai ->
            (ai as AIModel).state.observe(findHostPage()) {
                // The AI session view: only the title field is shown, it holds focus with the
                // keyboard down, and touches are swallowed until the session ends.
                if (unitModel.isAiSessionActive()) {
                    titleInput.visibility = VISIBLE
                    descInput.visibility = GONE
                    titleInput.requestFocus()
                    hideKeyboard()

                    touchEnabled = false
                    // Cancels any earlier description subscription so that at most one
                    // subscription writes into the fields.
                    onExitEdit?.invoke()
                    onExitEdit = (ai as AIModel).description.observeWithCancel(findHostPage()) { aiText: String? ->
                        val text = aiText.orEmpty()
                        // Both fields get the AI text with the cursor at its end. The title field
                        // is the visible one, so its after-change mirror copies the same text into
                        // the description field again, which is harmless.
                        titleInput.setText(text)
                        descInput.setText(text)
                        titleInput.setSelection(text.length)
                        descInput.setSelection(text.length)
                        // Keeps focus on the title field with the keyboard down while the AI text
                        // keeps arriving.
                        if (!titleInput.hasFocus()) {
                            titleInput.requestFocus()
                            hideKeyboard()
                        }
                    }
                } else {
                    // Session over: stop following the AI text and accept touches again before
                    // swapping the visible field.
                    onExitEdit?.invoke()
                    touchEnabled = true
                    val text = descInput.text
                    // Text left in the field is reported as an AI description; an empty field
                    // instead gets the hint chosen by the activity type.
                    if (text != null && text.length > 0) {
                        unitModel.sendEvent(AiDescUpdatedEvent.INSTANCE)
                    } else {
                        descInput.hint = if (act is MainPostActivity){act.getString(R.string.hint_sell_input)}else{act.getString(R.string.hint_sell_input_sub)}
                    }
                    titleInput.visibility = GONE
                    descInput.visibility = VISIBLE
                }
            }
            null
        }
        descInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (!unitModel.isAiSessionActive()) {
                    // Typing is allowed only outside an AI session and when the AI model's state
                    // is not an AsyncState. A missing model also allows typing, because null is
                    // not an AsyncState.
                    val ai = unitModel.hub?.find(PostObserver::class.java) { true }
                    if ((ai as AIModel?)?.state?.value !is AsyncState) {
                        (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .showSoftInput(descInput, 0)
                        utPageObj.utClick(act, "textEnter") {
                            it.put("sessionId", unitModel.sessionId)
                        }
                        return@OnFocusChangeListener
                    }
                }
                // 当前状态不允许输入：收起键盘并提示
                descInput.clearFocus()
                (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(descInput.windowToken, 0)
                // Any other case lands here: focus and keyboard are dropped, then the user is told
                // why.
                val errorMsg = act.getString(R.string.error_persistent_text_not_chat_finished)
                showToast(act, errorMsg)
            } else {
                // 失去焦点的逻辑
                if (!unitModel.isAiSessionActive() && descInput.text.isNullOrEmpty()) {
                    descInput.hint = if (act is MainPostActivity){act.getString(R.string.hint_sell_input)}else{act.getString(R.string.hint_sell_input_sub)}
                }
                // Focus is also lost while the activity is closing, and no update event is sent in
                // that case.
                if (!act.isDestroyed && !act.isFinishing && !unitModel.isAiSessionActive()) {
                    val text = descInput.text
                    if (text != null && text.length > 0) {
                        unitModel.sendEvent(UserDescUpdatedEvent.INSTANCE)
                    }
                }
            }
        }
        // Each field copies its text into the other only while it is visible. The hidden field's
        // own change therefore does not copy back, and the pair cannot loop.
        titleInput.doAfterTextChanged {
            if (titleInput.isVisible) {
                descInput.setText(titleInput.text?:"")
            }
        }
        descInput.doAfterTextChanged {
            if (descInput.isVisible) {
                titleInput.setText(descInput.text?:"")
            }
        }
        // Done on the tag keyboard closes it and reports the user's text; other actions are left
        // to the system.
        tagInput.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE ) {
                hideKeyboard()
                unitModel.sendEvent(UserDescUpdatedEvent.INSTANCE)
                true // 表示已处理该事件
            } else false // 让系统处理其他情况
        }
        tagInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus){
                utPageObj.utClick(act, "tagEditInputArea") {
                    it.put("content", tagInput.text.toString())
                    it.put("sessionId", unitModel.sessionId)
                }
            }
        }
        //监听标签变化，更新标签输入框内容
        unitModel.tagsData.observe(findHostPage()) { newTag ->
            if (newTag.isNullOrEmpty()) {
                tagInput.visibility = GONE
            } else {
                tagInput.visibility = VISIBLE
                var text = ""
                newTag.forEach { tag ->
                    text += " #$tag"
                }
                // setText would move the cursor to the start, so equal text is left alone while
                // the user edits.
                if (text != tagInput.text.toString()) {
                    // 文本有变化时才更新
                    tagInput.setText(text)
                }
            }
        }

        // Text pushed through unitModel.input replaces both fields, with the cursor at its end.
        unitModel.input.observeEvent<String>(findHostPage()) {
            titleInput.setText(it)
            descInput.setText(it)
            titleInput.setSelection(it.length)
            descInput.setSelection(it.length)
        }

        tagView.setOnClickListener {
            // Hides only when the watcher reports true; false or no value yet does nothing.
            if (watcher.first.value == true) {
                hideKeyboard()
            }
        }
        // A price event opens the tag field with the keyboard and primes a "#" for the next tag.
        unitModel.price.observeEvent<Long>(findHostPage()){
            tagInput.visibility = VISIBLE
            tagInput.requestFocus()
            (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(tagInput, 0)
            // Blank text becomes "#" with the cursor after it. "abc" becomes "abc #" with the
            // cursor at its end. "  #x" trims to "#x", which starts with "#", so it is left as is.
            if (tagInput.text.toString().trim().isEmpty()){
                tagInput.setText("#")
                tagInput.setSelection(1)
            }else if (!tagInput.text.toString().trim().startsWith("#")){
                tagInput.setText((tagInput.text.toString() + " #"))
                tagInput.setSelection(tagInput.text.toString().length)
            }
        }
        // Registers this view with the hub only after every listener above is in place.
        unitModel.hub?.provide(this)
    }

    override fun getInputLineHeight(): Int {
        val paint = TextPaint()
        paint.textSize = descInput.textSize
        paint.typeface = descInput.typeface
        // Ascent is negative, so the difference is the line height. For example, ascent -30.2 and
        // descent 7.8 truncate to -30 and 7, giving 37.
        return paint.descent().toInt() - paint.ascent().toInt()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (touchEnabled) {
            return super.onInterceptTouchEvent(event)
        }
        // Taking every event here means no child field receives touches while touch is disabled.
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (touchEnabled) {
            return super.onTouchEvent(event)
        }
        // The intercepted events are not consumed either, so this view ignores them as well.
        return false
    }

    private fun hideKeyboard() {
        val manager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Asks the system to hide the keyboard once for each field's window token.
        manager.hideSoftInputFromWindow(titleInput.windowToken, 0)
        manager.hideSoftInputFromWindow(descInput.windowToken, 0)
        manager.hideSoftInputFromWindow(tagInput.windowToken, 0)
    }

}

/** Observes the values set after the one it was built with (an edited item's or a draft's text set before this call included). */
private fun <T> LiveData<*>.observeEvent(owner: LifecycleOwner, block: (T) -> Unit) {
    // skip is true only when the value is an ObservableValue still at INITIAL_VERSION; in that
    // case the first delivery is dropped. Otherwise every delivery reaches block, including the
    // current value.
    var skip = (this as? ObservableValue)?.version == ObservableValue.INITIAL_VERSION
    @Suppress("UNCHECKED_CAST")
    observe(owner) { if (skip) skip = false else block(it as T) }
}
