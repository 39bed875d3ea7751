/*
 * Renders a common warning card as a full-width notice rather than a chat bubble. bindCell reads
 * the card from the message content and, part by part, shows or hides the title row, left icon,
 * right arrow, title and body text. It then applies colors, font sizes and the background, and
 * links a card click to the card's URL. When both the title text and the right arrow show, it
 * installs a fitter that runs on the title row after layout.
 */
package com.beldalix.fleamarket.chat.cell

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.setLocalizedText
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 公共提示 Cell
 */
class CommonWarningCell(context: AppCompatActivity) :
    HumanChatCell(context) {
    val holder = CommonWarningContentHolder(cellEnv)

    init {
        // The message is drawn only in the notice area, which is stretched to full width below;
        // the chat area stays hidden.
        chatZone.visibility = View.GONE
        noticeZone.visibility = View.VISIBLE

        addToNoticeZone(holder.content) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // If the content or the card is null, nothing below runs and no view is touched.
        val card = data.content?.commonWarningCard()
        if (card != null) {
            // The title row is shown when any of its parts is present
            val hasTitle = !card.leftIcon.isNullOrEmpty() ||
                !card.rightIcon.isNullOrEmpty() ||
                !card.title.isNullOrEmpty()
            if (!hasTitle) {
                holder.titleZone.visibility = View.GONE
            } else {
                holder.titleZone.visibility = View.VISIBLE

                // Each icon is shown only when its URL is non-empty, so the title row never keeps
                // space for a missing icon.
                val leftIcon = card.leftIcon
                if (!leftIcon.isNullOrEmpty()) {
                    holder.leftIcon.visibility = View.VISIBLE
                    holder.leftIcon.loadInto(leftIcon)
                } else {
                    holder.leftIcon.visibility = View.GONE
                }
                val rightIcon = card.rightIcon
                if (!rightIcon.isNullOrEmpty()) {
                    holder.rightArrow.visibility = View.VISIBLE
                    holder.rightArrow.loadInto(rightIcon)
                } else {
                    holder.rightArrow.visibility = View.GONE
                }

                val title = card.title
                if (title != null) {
                    holder.titleText.visibility = View.VISIBLE
                    setLocalizedText(holder.titleText, title)
                } else {
                    holder.titleText.visibility = View.GONE
                }
            }
            val content = card.content
            if (content != null) {
                holder.warningText.visibility = View.VISIBLE
                setLocalizedText(holder.warningText, content)
            } else {
                holder.warningText.visibility = View.GONE
            }

            // parseColor throws on a string it cannot parse; runCatching turns that into null so
            // the fixed default applies. For example, "#zz" falls back to the default.
            val titleColor = card.titleColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
                ?: Color.parseColor("#2976e3")
            holder.titleText.setTextColor(titleColor)
            // androidSize wins over size, and size wins over 13. For example, androidSize null and
            // size 15 gives 15, set in sp because that is the unit TextView.textSize uses.
            val titleFontSize = card.titleFontSize?.androidSize ?: card.titleFontSize?.size ?: 13
            holder.titleText.textSize = titleFontSize.toFloat()

            // Follows the same parse-or-fallback rule as the title color, but falls back to a
            // color resource.
            val contentColor = card.contentColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
                ?: holder.cellEnv.act.getColor(R.color.gray_636)
            holder.warningText.setTextColor(contentColor)
            val contentFontSize = card.contentFontSize?.androidSize ?: card.contentFontSize?.size ?: 12
            holder.warningText.textSize = contentFontSize.toFloat()

            val bgColor = card.bgColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
                ?: holder.cellEnv.act.getColor(R.color.gray_1f5)
            holder.cardBg.run {
                // mutate() gives this view its own drawable state, so recoloring does not change
                // other views that share the drawable resource. A background of any type not
                // listed keeps its color.
                when (val bgDrawable = background.mutate()) {
                    is GradientDrawable -> bgDrawable.setColor(bgColor)
                    is ShapeDrawable -> {
                        bgDrawable.paint.color = bgColor
                    }
                    is ColorDrawable -> {
                        setBackgroundColor(bgColor)
                    }
                }
            }

            // The after-layout fitter is installed only when the title text and the right arrow
            // both show. In every other case it is cleared and the test view is hidden, so a
            // fitter from an earlier bind cannot run.
            if (holder.titleZone.visibility == View.VISIBLE && holder.titleText.visibility == View.VISIBLE) {
                holder.titleText.run {
                    // The width goes back to WRAP_CONTENT on every bind where the title shows, so
                    // a width set earlier on this reused view does not persist.
                    layoutParams = layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
                }
                if (holder.rightArrow.visibility == View.VISIBLE) {
                    holder.layoutTest.run {
                        visibility = View.VISIBLE
                        afterLayout = CommonWarningTitleZoneFitter(holder)
                    }
                } else {
                    holder.layoutTest.run {
                        afterLayout = null
                        visibility = View.GONE
                    }
                }
            } else {
                holder.layoutTest.run {
                    afterLayout = null
                    visibility = View.GONE
                }
            }

            // Clear the old listener first; otherwise a card without a linkUrl would keep the link
            // from an earlier bind of this cell.
            holder.cardBg.setOnClickListener(null)
            card.linkUrl?.let { linkUrl ->
                holder.cardBg.setThrottledClickListener(
                    ContentClickListener(model, holder, linkUrl, 2)
                )
            }
        }
    }
}
