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

/**
 * Both the host and its nested views are built from the Activity passed in.
 */
internal class ChatNotifyView(ctx: Activity): FrameLayout(ctx, null, 0, 0) {

    val ctx: Context = ctx

    /* 通知头像 */
    private val avatar: ImageView by lazy {
        ImageView(ctx).apply {
            ViewSupport.setViewId(this)
        }
    }

    /* 通知内容 */
    private val content: View by lazy {
        LinearLayout(ctx).apply {
            ViewSupport.setViewId(this)
            orientation = LinearLayout.VERTICAL
            // Starts hidden and shifted 100dp left. Whatever shows it has to reset visibility and
            // translationX.
            visibility = View.GONE
            translationX = -100.dpF
            addView(
                LinearLayout(ctx).apply {
                    ViewSupport.setViewId(this)
                    gravity = Gravity.CENTER_VERTICAL
                    // Keeps a 100dp floor, so a card with short text is not squeezed.
                    minimumWidth = 100.dp
                    layoutParams = LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(15.dp, 15.dp, 15.dp, 15.dp)
                    backgroundColorResourcesInt = R.color.white
                    addView(
                        avatar.apply {
                            layoutParams = LinearLayout.LayoutParams(
                                45.dp,
                                45.dp
                            )
                        }
                    )
                    // Weight 1 with MATCH_PARENT lets this text column take the width left after
                    // the avatar.
                    addView(
                        LinearLayout(ctx).apply {
                            ViewSupport.setViewId(this)
                            orientation = LinearLayout.VERTICAL
                            layoutParams = LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                1f
                            ).apply {
                                marginStart = 15.dp
                            }
                            addView(
                                LinearLayout(ctx).apply {
                                    ViewSupport.setViewId(this)
                                    orientation = LinearLayout.HORIZONTAL
                                    gravity = Gravity.CENTER_VERTICAL
                                    layoutParams = LinearLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    addView(
                                        name.apply {
                                            gravity = Gravity.START
                                            textSize = 16f
                                            includeFontPadding = false
                                            setStyle(R.style.style_name)
                                            layoutParams = LinearLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT
                                            )
                                        }
                                    )
                                    addView(
                                        location.apply {
                                            gravity = Gravity.START
                                            textSize = 16f
                                            includeFontPadding = false
                                            setStyle(R.style.style_date)
                                            layoutParams = LinearLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT
                                            ).apply {
                                                marginStart = 5.dp
                                            }
                                        }
                                    )
                                }
                            )
                            // Two lines at most, cut with an ellipsis. The 25dp end margin keeps
                            // the text off the card's right edge.
                            addView(
                                msgText.apply {
                                    gravity = Gravity.START
                                    textSize = 14f
                                    maxLines = 2
                                    ellipsize = TextUtils.TruncateAt.END
                                    setTextColor(context.colorResourcesInt(R.color.black28))
                                    layoutParams = LinearLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        marginEnd = 25.dp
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
        TextView(ctx).apply { ViewSupport.setViewId(this) }
    }

    private val location: TextView by lazy {
        TextView(ctx).apply {
            // One line only, so a long extra value cannot wrap the name row.
            isSingleLine = true
            ViewSupport.setViewId(this)
        }
    }

    private val msgText: TextView by lazy {
        TextView(ctx).apply { ViewSupport.setViewId(this) }
    }

    fun bind(data: com.beldalix.boost.msg.NotificationData) {
        (content.layoutParams as? LayoutParams)?.run {
             // Pushes the card below the status bar. Cached insets win; otherwise the platform
             // dimen is used. getIdentifier returns 0 when it is missing, giving a 0 margin.
             topMargin = (EasyLayout.cachedInsets?.statusBarHeight ?: run {
                 val resourceId: Int = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
                 if (resourceId > 0) { ctx.resources.getDimensionPixelSize(resourceId) } else 0
             })
        }
        // The margin was changed on the existing params object, so a new layout pass has to be
        // asked for.
        content.requestLayout()
        avatar.loadWithBuilder(data.avatar) { }
        name.setLocalizedText(data.title)
        val local = data.extra
        // With no extra, the location view is hidden. An empty string still shows the " · "
        // separator.
        if (local != null) {
            location.apply {
                visibility = View.VISIBLE
                text = " · $local"
            }
        } else {
            location.visibility = View.GONE
        }
        msgText.setLocalizedText(data.content)
        // Each bind replaces the listener, so a click always acts on the latest data.
        setOnClickListener {
            // In debug builds a click shows the data as a toast and does not open the chat.
            if (DebugLogger.debug) {
                data.toast()
                return@setOnClickListener
            }
            gotoMessage(ctx, data.sessionId, data.sessionType)
        }
    }

}
