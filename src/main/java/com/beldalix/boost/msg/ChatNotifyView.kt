/*
 * Builds an in-app chat notification card in code and fills it from a NotificationData. The card's
 * views are created lazily and nested in one hidden column that the init block attaches. bind must
 * be called to show the card: it slides the card in, pushes it below the status bar, fills avatar,
 * title, optional extra and message text, and sets what a tap does.
 */
package com.beldalix.boost.msg

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.beldalix.boost.R
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.widget.setLocalizedText
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLayout
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.ToastShower

/**
 * The FrameLayout itself is the tap target set in bind; the card is its only child.
 */
internal class ChatNotifyView(ctx: Activity): FrameLayout(ctx, null, 0, 0) {

    /**
     * Exposes the Activity as a plain Context for bind and the click handler.
     */
    val ctx: Context = ctx

    /* 通知头像 */
    private val avatar: ImageView by lazy {
        ImageView(ctx).apply {
            id = View.generateViewId()
        }
    }

    /* 通知内容 */
    private val content: View by lazy {
        LinearLayout(ctx).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            // Starts hidden and shifted 100dp left, so the animation in bind can slide it into
            // place.
            translationX = -EasyLayout.dpToPx(ctx, 100f)
            addView(
                LinearLayout(ctx).apply {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    // Keeps the row at least 100dp wide even when its texts are short.
                    minimumWidth = EasyLayout.dpToPx(ctx, 100f).toInt()
                    layoutParams = LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Equal 15dp padding on all four sides around the avatar and text column.
                    setPadding(EasyLayout.dpToPx(ctx, 15f).toInt(), EasyLayout.dpToPx(ctx, 15f).toInt(), EasyLayout.dpToPx(ctx, 15f).toInt(), EasyLayout.dpToPx(ctx, 15f).toInt())
                    setBackgroundColor(ctx.getColor(R.color.white))
                    // The avatar is a fixed 45dp square at the start of the row.
                    addView(
                        avatar.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                EasyLayout.dpToPx(ctx, 45f).toInt(),
                                EasyLayout.dpToPx(ctx, 45f).toInt()
                            )
                        }
                    )
                    addView(
                        LinearLayout(ctx).apply {
                            id = View.generateViewId()
                            orientation = LinearLayout.VERTICAL
                            // With weight 1 this column takes the width left beside the avatar and
                            // its 15dp start margin.
                            layoutParams = LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                1f
                            ).apply {
                                marginStart = EasyLayout.dpToPx(ctx, 15f).toInt()
                            }
                            addView(
                                LinearLayout(ctx).apply {
                                    id = View.generateViewId()
                                    orientation = LinearLayout.HORIZONTAL
                                    gravity = Gravity.CENTER_VERTICAL
                                    layoutParams = LinearLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    // name, location and msgText are declared below; reading them
                                    // here works only because content is first built from the init
                                    // block, after their lazy delegates exist.
                                    addView(
                                        name.apply {
                                            gravity = Gravity.START
                                            textSize = 16f
                                            includeFontPadding = false
                                            // Applied after textSize, so a text size set in this
                                            // style replaces the 16f.
                                            setTextAppearance(R.style.style_name)
                                            layoutParams = LinearLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT
                                            )
                                        }
                                    )
                                    // Sits on the same line as the title, 5dp after it, and stays
                                    // on one line.
                                    addView(
                                        location.apply {
                                            gravity = Gravity.START
                                            textSize = 16f
                                            includeFontPadding = false
                                            setTextAppearance(R.style.style_date)
                                            layoutParams = LinearLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT
                                            ).apply {
                                                marginStart = EasyLayout.dpToPx(ctx, 5f).toInt()
                                            }
                                        }
                                    )
                                }
                            )
                            // The message body, 14sp, wraps to at most two lines and ends with an
                            // ellipsis beyond that.
                            addView(
                                msgText.apply {
                                    gravity = Gravity.START
                                    textSize = 14f
                                    maxLines = 2
                                    ellipsize = TextUtils.TruncateAt.END
                                    setTextColor(context.getColor(R.color.black28))
                                    layoutParams = LinearLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        // The 25dp end margin keeps the text clear of the card's
                                        // right edge.
                                        marginEnd = EasyLayout.dpToPx(ctx, 25f).toInt()
                                    }
                                }
                            )
                        }
                    )
                }
            )
        }
    }

    private val name: TextView by lazy {
        TextView(ctx).apply { id = View.generateViewId() }
    }

    private val location: TextView by lazy {
        TextView(ctx).apply {
            isSingleLine = true
            id = View.generateViewId()
        }
    }

    private val msgText: TextView by lazy {
        TextView(ctx).apply { id = View.generateViewId() }
    }

    /**
     * Must stay below the lazy declarations: adding content builds the whole tree, which reads
     * name, location and msgText, and their delegates would still be unset if this ran earlier.
     */
    init {
        addView(content)
    }

    /**
     * Each call refills every view and replaces the click listener, so one card can be rebound for
     * a new message.
     */
    fun bind(data: com.beldalix.boost.msg.NotificationData) {
        // The card slides in from its start offset.
        content.visibility = View.VISIBLE
        // Animates from the -100dp start offset to 0; after the first bind the offset is already
        // 0, so later binds do not visibly slide.
        content.animate().translationX(0f).start()
        (content.layoutParams as? LayoutParams)?.run {
             // Prefers the cached window top inset; without it, falls back to the platform status
             // bar height resource, or 0 if that resource is not found.
             topMargin = (EasyLayout.cachedInsets?.top ?: run {
                 val resourceId: Int = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
                 if (resourceId > 0) { ctx.resources.getDimensionPixelSize(resourceId) } else 0
             })
        }
        // Needed so the new top margin is applied to the already laid-out card.
        content.requestLayout()
        // Loads the avatar from data.avatar with no extra options passed to the builder.
        avatar.loadWithBuilder(data.avatar) { }
        setLocalizedText(name, data.title)
        // A non-null extra is shown after the title with a separator, e.g. an extra of "Paris"
        // displays " · Paris"; a null extra hides the view.
        val local = data.extra
        if (local != null) {
            location.apply {
                visibility = View.VISIBLE
                text = " · $local"
            }
        } else {
            location.visibility = View.GONE
        }
        setLocalizedText(msgText, data.content)
        // In debug builds a tap only shows the data as a toast and returns without opening the
        // chat.
        setOnClickListener {
            if (DebugLogger.debug) {
                ToastShower.showToast(ctx, data.toString())
                return@setOnClickListener
            }
            ctx.globalRun {
                // Opens the chat route, passing this message's sessionId and sessionType as
                // parameters.
                moduleCenter(ctx).router().open(ctx, "beldalix://chat", mapOf("sessionId" to data.sessionId, "sessionType" to data.sessionType), null)
            }
        }
    }

}
