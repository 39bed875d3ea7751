/*
 * Base cell for chat messages that have a sender. It inflates a shared layout with avatars, a
 * content stub, a notice zone, send-state indicators and text labels into itself. bindIncoming and
 * bindOutgoing then mirror that layout to the left or right side. bindCell ties the timestamp to
 * the cell's events and the debug text to debugInfo, and registers each cancel handle with
 * addCleanupCall. Subclasses place their message view with addToContentStub and can size it with
 * getContentWidth. onAttachedToWindow forces full-width, wrap-height params.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.LoadSmallImageConfig
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.chat.ChatModel
import androidx.core.content.ContextCompat

abstract class HumanChatCell(
    context: Context
) : BaseChatCell(context) {

    companion object {
        @JvmField
        val NONE: Int = 0

        /**
         * Runs openSelfProfile for this cell inside the model's scope; the right avatar's click
         * listener in bindOutgoing calls it.
         */
        @JvmStatic
        fun launchSubjectiveBind(model: ChatModel, cell: HumanChatCell) {
            model.runInScope { openSelfProfile(cell) }
        }

    }

    /**
     * Built by CellEnvFactory on first access, not during construction; subclasses may override
     * it.
     */
    open val cellEnv: CellInfo by lazy { CellEnvFactory(this)() }

    val chatZone: View
    val noticeZone: FrameLayout
    val hintZone: FrameLayout
    val leftAvatar: ImageView
    val rightAvatar: ImageView
    val contentWrapper: LinearLayout
    val contentStub: FrameLayout
    val sendState: View
    val sendProgress: ProgressBar
    val sendFailed: ImageView
    val container: LinearLayout
    val timestamp: IGFText
    val robotMark: IGFText
    val debugText: IGFText

    /**
     * The layout is inflated with this cell as root, so each findViewById below searches the
     * cell's own children. Every view field is assigned here, before any bind method can run.
     */
    init {
        val view = View.inflate(context, R.layout.bd_chat_cell_base_layout, this)
        chatZone = view.findViewById(R.id.chatZone)
        noticeZone = view.findViewById(R.id.noticeZone)
        hintZone = view.findViewById(R.id.hintZone)
        leftAvatar = view.findViewById(R.id.leftAvatar)
        rightAvatar = view.findViewById(R.id.rightAvatar)
        contentWrapper = view.findViewById(R.id.contentWrapper)
        contentStub = view.findViewById(R.id.contentStub)
        sendState = view.findViewById(R.id.sendState)
        sendProgress = view.findViewById(R.id.sendProgress)
        sendFailed = view.findViewById(R.id.sendFailed)
        container = view.findViewById(R.id.container)
        timestamp = view.findViewById(R.id.timestamp)
        robotMark = view.findViewById(R.id.robotMark)
        debugText = view.findViewById(R.id.debugText)


        // Both the indeterminate and the determinate tint are set, so the bar has the same color
        // in either mode.
        sendProgress.setIndeterminateTintList(ContextCompat.getColorStateList(act, R.color.ig_primary))
        sendProgress.setProgressTintList(ContextCompat.getColorStateList(act, R.color.ig_primary))
        sendStateHandler = CellIndexBinding(this, 1)
    }

    override fun bindCell(
        model: ChatModel,
        cell: MessageCell,
        data: MessageDO
    ) {
        // The observer is called once with the current events value before it is registered, so
        // the timestamp is filled in at bind time rather than only when the value changes.
        val timeObs = BindTimestampHandler(this, cell, data)
        timeObs(cell.events.value)
        addCleanupCall(cell.events.observeWithCancel(act, Observer(timeObs)))

        val debugObs = TextObserver(this)
        addCleanupCall(debugInfo.observeWithCancel(act, debugObs))
    }

    /**
     * Final, so every subclass gets the same left-side arrangement: left avatar shown, right
     * avatar and both send indicators hidden, content aligned to START.
     */
    final override fun bindIncoming(model: ChatModel, msg: MessageDO) {


        leftAvatar.visibility = VISIBLE
        sendProgress.visibility = GONE
        sendFailed.visibility = GONE
        rightAvatar.visibility = GONE
        leftAvatar.loadInto(model.getDigestAvatar(), LoadSmallImageConfig)

        leftAvatar.setOnClickListener(ContentClickListener(model, this, msg, 3))

        container.setGravity(Gravity.START)
        contentWrapper.setBackgroundResource(R.drawable.bg_message_left)

        // String?.toBoolean gives true only for "true" in any case. A missing map, a missing key
        // or any other value hides the robot mark.
        val isRobot = msg.extensions?.get("robotTag").toBoolean()
        if (isRobot)
            robotMark.visibility = VISIBLE
        else
            robotMark.visibility = GONE

        // The casts throw if the params are not LinearLayout.LayoutParams. The params are changed
        // in place, not reassigned.
        val wrapperLps = contentWrapper.layoutParams as LinearLayout.LayoutParams
        wrapperLps.gravity = Gravity.START or Gravity.TOP
        val sendStateLps = sendState.layoutParams as LinearLayout.LayoutParams
        sendStateLps.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    /**
     * Mirror of bindIncoming for the user's own messages. The right avatar is loaded through
     * loadRightAvatar in the model's scope, not loaded directly here.
     */
    final override fun bindOutgoing(model: ChatModel, msg: MessageDO) {

        leftAvatar.visibility = GONE
        sendProgress.visibility = GONE
        sendFailed.visibility = GONE
        rightAvatar.visibility = VISIBLE
        model.runInScope { loadRightAvatar(this@HumanChatCell) }

        rightAvatar.setOnClickListener { launchSubjectiveBind(model, this) }

        container.setGravity(Gravity.END)
        contentWrapper.setBackgroundResource(R.drawable.bg_message_right)

        val isRobot = msg.extensions?.get("robotTag").toBoolean()
        if (isRobot)
            robotMark.visibility = VISIBLE
        else
            robotMark.visibility = GONE

        val wrapperLps = contentWrapper.layoutParams as LinearLayout.LayoutParams
        wrapperLps.gravity = Gravity.END or Gravity.TOP
        val sendStateLps = sendState.layoutParams as LinearLayout.LayoutParams
        sendStateLps.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The cell always spans the full width and wraps its content height.
        if (layoutParams.width != LayoutParams.MATCH_PARENT
            || layoutParams.height != LayoutParams.WRAP_CONTENT
        ) {
            // Logs only when the params differ. Only then is layoutParams reassigned, which asks
            // for a new layout, so cells that already have the right params skip that work.
            DebugLogger.log("ChatCell.requestLayout", false, {
                "onAttachedToWindow"
            })
            layoutParams = layoutParams.apply {
                width = LayoutParams.MATCH_PARENT
                height = LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * When params is null, the default below applies. When params is given, its invoke returns
     * Unit, which is not null, so the default block is skipped.
     */
    fun addToContentStub(contentView: View, params: (FrameLayout.LayoutParams.() -> Unit)?) {
        val contentParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params?.invoke(contentParams) ?: run {
            // Default: centered with a 12dp margin on every side.
            contentParams.gravity = Gravity.CENTER
            val displayMetrics: DisplayMetrics = act.resources.displayMetrics
            // Converts 12dp to pixels, then truncates. For example, at densityDpi 480 the margin
            // is 480 / 160 * 12 = 36 px.
            val borderWidth = (displayMetrics.densityDpi.toFloat() / 160 * 12.0f).toInt()
            contentParams.marginStart = borderWidth
            contentParams.marginEnd = borderWidth
            contentParams.topMargin = borderWidth
            contentParams.bottomMargin = borderWidth
        }

        contentStub.addView(contentView, contentParams)
    }

    /**
     * Screen width minus 120dp. For example, 1080 px at 420 dpi gives 420 / 160 * 120 = 315, so
     * the result is 765 px.
     */
    open fun getContentWidth(): Int {
        val maxWidthPx = act.resources.displayMetrics.widthPixels
        val displayMetrics: DisplayMetrics = act.resources.displayMetrics
        val borderWidth = (displayMetrics.densityDpi.toFloat() / 160 * 120.0f).toInt()
        return maxWidthPx - borderWidth
    }

    /**
     * The view is first removed from any current parent, because addView throws for a child that
     * already has one. This lets the same view be added again on a later bind. By default it is
     * centered with no margins.
     */
    fun addToNoticeZone(view: View, params: (FrameLayout.LayoutParams.() -> Unit)?) {
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            params?.invoke(this) ?: run {
                gravity = Gravity.CENTER
            }
        }
        (view.parent as? ViewGroup)?.removeView(view)
        noticeZone.addView(view, lp)
    }
}
