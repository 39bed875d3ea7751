/*
 * Base for chat message cells: it inflates the shared chat_cell layout, finds its views, and lets
 * subclasses put their content into the bubble stub through addContent. bindIncoming and
 * bindOutgoing mirror the bubble to the start or end side, and bindCell keeps the timestamp in
 * step with the cell's events.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.widget.IGFText
import androidx.lifecycle.Observer
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel
import androidx.core.content.ContextCompat

abstract class ChatCell(context: Context) : BaseChatCell(context) {

    open val cellEnv: CellInfo by lazy {
        ChatCellEnvFactory(this)()
    }
    /**
     * 80% of the screen width in pixels, truncated; a 1080 px wide display gives 864.
     */
    open val contentWidth: Int by lazy {
        (act.resources.displayMetrics.widthPixels * 0.8f).toInt()
    }

    /**
     * Applies the current events value at once so the timestamp is set during this bind, then
     * keeps observing; the observation's cancel handle goes to addCleanupCall.
     */
    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        val timestampAction = ChatCellBindTimestamp(this, cell, data)
        timestampAction(cell.events.value)
        addCleanupCall(
            cell.events.observeWithCancel(act, Observer(timestampAction))
        )
    }

    /**
     * Incoming side: avatar shown, send-state views hidden, bubble and state view aligned to the
     * start with the left bubble background; the casts expect LinearLayout parents.
     */
    final override fun bindIncoming(model: ChatModel, msg: MessageDO) {
        leftAvatar.visibility = View.VISIBLE
        sendProgress.visibility = View.GONE
        sendFailed.visibility = View.GONE
        container.gravity = Gravity.START
        contentStub.setBackgroundResource(R.drawable.chat_bubble_left)
        (contentStub.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.TOP or Gravity.START
        (sendState.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL or Gravity.START
    }

    /**
     * Mirror of bindIncoming: no avatar, everything aligned to the end, right bubble background.
     */
    final override fun bindOutgoing(model: ChatModel, msg: MessageDO) {
        leftAvatar.visibility = View.GONE
        sendProgress.visibility = View.GONE
        sendFailed.visibility = View.GONE
        container.gravity = Gravity.END
        contentStub.setBackgroundResource(R.drawable.chat_bubble_right)
        (contentStub.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.TOP or Gravity.END
        (sendState.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL or Gravity.END
    }

    /**
     * A non-null modifier replaces all defaults, starting from WRAP_CONTENT both ways; with null
     * the view is centered with 12 dp start/end and 8 dp top/bottom margins, at densityDpi / 160
     * px per dp, e.g. 36 px and 24 px at 480 dpi.
     */
    fun addContent(view: View, modifier: (FrameLayout.LayoutParams.() -> Unit)?) {
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        if (modifier != null) {
            lp.modifier()
        } else {
            lp.gravity = Gravity.CENTER
            lp.marginStart = act.resources.displayMetrics.let {
                it.densityDpi / 160f * 12
            }.toInt()
            lp.marginEnd = lp.marginStart
            lp.topMargin = act.resources.displayMetrics.let {
                it.densityDpi / 160f * 8
            }.toInt()
            lp.bottomMargin = lp.topMargin
        }
        contentStub.addView(view, lp)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces full width and wrapped height, assigning only when needed so a matching cell
        // triggers no extra layout request.
        if (this.layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT || this.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.layoutParams = this.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * This init block runs before the property initializers below because Kotlin runs them in
     * declaration order, so the layout is inflated before the findViewById lookups.
     */
    init {
        inflate(context, R.layout.chat_cell, this)
    }

    val noticeZone: FrameLayout = findViewById(R.id.noticeZone)
    val chatZone: FrameLayout = findViewById(R.id.chatZone)
    val hintZone: FrameLayout = findViewById(R.id.hintZone)

    val leftAvatar: ImageView = findViewById(R.id.leftAvatar)
    val rightAvatar: ImageView = findViewById(R.id.rightAvatar)

    val contentStub: FrameLayout = findViewById(R.id.contentStub)

    val sendState: View = findViewById(R.id.sendStateView)
    val sendProgress: ProgressBar = findViewById(R.id.sendProgress)
    val sendFailed: View = findViewById(R.id.sendFailed)

    val container: LinearLayout = findViewById(R.id.container)
    val timestamp: IGFText = findViewById(R.id.timestamp)

    val debugText: IGFText = findViewById(R.id.debugText)

    init {
        rightAvatar.visibility = GONE
        sendProgress.indeterminateTintList = ContextCompat.getColorStateList(act, R.color.progress_indeterminate_tint)
        sendProgress.progressTintList = ContextCompat.getColorStateList(act, R.color.progress_indeterminate_tint)
        sendStateHandler = CellIndexBinding(this, 0)
    }

}
