/*
 * Holds the fallback view with its image and text, each created lazily by a helper given this
 * holder. createContent styles the text and returns the view. Each bind first hides both children,
 * then either stops with no listener or shows the text and, when present, the image.
 */
package com.beldalix.fleamarket.chat.cell

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import com.beldalix.boost.msg.FallBackContent
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.chat.ChatModel

/** 缺省内容显示：文案及可选图片 */
internal class UnknownContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv
    val view: View by lazy { UnknownContentViewFactory(this)() }
    val image: IGFImage by lazy { UnknownContentImageLookup(this)() }
    val text: IGFText by lazy { UnknownContentTextLookup(this)() }

    fun createContent(): View {
        text.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        text.setTextColor(Color.BLACK)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        return view
    }

    fun bind(model: ChatModel, data: FallBackContent) {
        image.isVisible = false
        text.isVisible = false
        // Only an explicit false hides the content; a null display is treated as shown.
        if (data.display == false) {
            view.setOnClickListener(null)
            return
        }

        text.isVisible = true
        text.text = data.text ?: cellEnv.act.getString(R.string.text_unknown_message)
        data.image?.let {
            image.loadWithBuilder(it, UnknownContentRequestConfig(this))
            // Clearing afterLayout first stops a size sync from an earlier bind from carrying over
            // to content without usable sizes.
            image.afterLayout = null
            // The size sync is set only when width and height are both non-null and above zero;
            // for example, 200 by 0 leaves afterLayout null.
            data.imageWidth?.let { wRaw -> wRaw.takeIf { w -> w > 0 } }?.let {
                data.imageHeight?.let { hRaw -> hRaw.takeIf { h -> h > 0 } }?.let {
                    image.afterLayout = UnknownContentSizeSync(this, data)
                }
            }
            image.isVisible = true
        }

        // The listener is set only for displayed content. A hidden bind clears any earlier
        // listener before returning early.
        view.setOnClickListener(ContentClickListener(data, this, model))
    }
}
