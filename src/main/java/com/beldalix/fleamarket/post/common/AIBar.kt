/*
 * Shows a bar that sits above the soft keyboard and lets the user type text for an AI generation
 * session. Building the view inflates the layout and looks up its children, and prepare() must be
 * called afterwards to attach observers and click handlers. SoftKeyboard visibility sets the bar's
 * bottom margin, and the AiBarModel uiState decides whether the bar shows and grabs focus. The
 * close button either sends the typed text to aiModel().startGenerate or cancels the session, and
 * both paths hide the bar through the model and log a tracking click.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.SoftKeyboard
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.R

/**
 * 智能横条：键盘弹出时固定在键盘上方；AI 处于交互状态时显示，可输入文字发送给 AI。
 */
class AIBar @JvmOverloads constructor(
    override val ctx: Context,
    attrs: AttributeSet? = null
) : UnitView(ctx, attrs, 0, 0) {

    /**
     * Declared before the findViewById fields so that reading view while those fields initialise
     * inflates the layout during construction; attachToRoot true makes the returned view this bar.
     */
    private val viewLazy = lazy {
        LayoutInflater.from(ctx).inflate(R.layout.view_ai_bar, this, true)
    }

    private val utPageLazy = lazy {
        // Resolved on first use in a click or focus handler; the !! throws a NullPointerException
        // there if no page tracker is found.
        getPageTracker(view)!!
    }

    private val unitModelLazy = lazy {
        // The model is created on first access, which happens in prepare().
        ViewModelProvider(this)[AiBarModel::class.java]
    }

    private val hintIcon = view.findViewById<View>(R.id.iv_hint_icon)
    private val aiHintText = view.findViewById<TextView>(R.id.tv_ai_hint_text).apply {
        val text = this.text
        val len = this.paint.measureText(text.toString())
        // The gradient runs diagonally from the origin to (measured text width, text size), and
        // CLAMP repeats the edge colours past that box.
        val shader = android.graphics.LinearGradient(
            0f, 0f, len, textSize, intArrayOf(0xFFACBBFF.toInt(), 0xFFFF56FB.toInt()), null,
            android.graphics.Shader.TileMode.CLAMP
        )
        paint.shader = shader
    }
    private val micButton = view.findViewById<View>(R.id.ib_mic)
    val clearButton = view.findViewById<View>(R.id.btn_clear)
    val closeButton = view.findViewById<ImageView>(R.id.btn_close)
    val inputText = view.findViewById<EditText>(R.id.et_input)
    val divider = view.findViewById<View>(R.id.divider)
    /**
     * Construction throws ClassCastException when ctx is not an AppCompatActivity.
     */
    private val activity: AppCompatActivity = ctx as AppCompatActivity

    private val utPageObj: UtPageProvider get() = utPageLazy.value

    private val view: View get() = viewLazy.value

    override fun prepare() {
        val watcher = SoftKeyboard.watcher(activity)
        watcher.shown.observe(activity) {
            val params = layoutParams as FrameLayout.LayoutParams
            if (it == true) {
                // sit right on top of the soft keyboard
                params.bottomMargin = watcher.height.value ?: 0
            } else {
                // 8dp above the bottom edge
                params.bottomMargin =
                    (act.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8f).toInt()
            }
            // Needed so the changed margin in the existing params object takes effect.
            requestLayout()
        }
        unitModel.uiState.observe(activity) {
            // A null state counts as not interacting and hides the bar.
            if (it != null && it.aiInteracting) {
                visibility = View.VISIBLE
                hintIcon.visibility = View.GONE
                clearButton.visibility = View.VISIBLE
                inputText.visibility = View.VISIBLE
                inputText.setHint(activity.getString(R.string.post_ai_input_hint_input))
                inputText.requestFocus()
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(inputText, 0)
            } else {
                visibility = View.GONE
            }
        }

        micButton.setOnClickListener {
            utClick(utPageObj, activity, "aiCompPause") {
                put("sessionId", unitModel.sessionId)
            }
            // With no AI model nothing is cancelled, but the click is still logged.
            unitModel.aiModel()?.cancel(activity)
        }

        inputText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                utClick(utPageObj, activity, "touchPostPageAIInput") {}
            }
        }
        clearButton.setOnClickListener { inputText.setText("") }

        // closeButton stays visible: it sends typed text, or closes the bar when the text is empty.
        inputText.doAfterTextChanged { text ->
            val t = text.toString().trim()
            sendButton2ClearButton(t.isEmpty())
        }

        closeButton.setOnClickListener {
            val content = inputText.text.toString()
            // Whitespace-only input counts as empty and takes the close branch, while the send
            // branch passes the untrimmed text.
            if (content.trim().length > 0) {
                utClick(utPageObj, activity, "aiCompSend") {
                    put("sessionId", unitModel.sessionId)
                    put("userText", content)
                }
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(inputText.windowToken, 0)
                // The keyboard is hidden first, then generation starts, then the bar is hidden
                // through the model.
                unitModel.aiModel()?.startGenerate(activity, content, null)
                unitModel.hideAIBar()
                // Clearing the text fires doAfterTextChanged, which keeps closeButton visible.
                inputText.setText("")
            } else {
                // nothing typed: close the bar
                utClick(utPageObj, activity, "aiCompClose") {
                    put("sessionId", unitModel.sessionId)
                }
                inputText.setText("")
                inputText.clearFocus()
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(inputText.windowToken, 0)
                // The bar is hidden before the running AI session is cancelled.
                unitModel.hideAIBar()
                unitModel.aiModel()?.cancel(activity)
            }
        }
    }

    private fun sendButton2ClearButton(need: Boolean) {
        if (need) {
            if (closeButton.visibility != View.VISIBLE) {
                closeButton.visibility = View.VISIBLE
            }
        } else {
            if (closeButton.visibility != View.VISIBLE) {
                closeButton.visibility = View.VISIBLE
            }
        }
    }

    val act: AppCompatActivity get() = activity

    /**
     * Overrides the base type's model with this bar's AiBarModel, created lazily.
     */
    override val unitModel: AiBarModel get() = unitModelLazy.value

}
