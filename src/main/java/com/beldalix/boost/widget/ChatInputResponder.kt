/*
 * Shifts a scroll view's origin down by the height of an attached input panel, read afresh on
 * every call, with a missing panel or value counted as 0.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import com.beldalix.fleamarket.agent.AgentInputView

class ChatInputResponder @JvmOverloads constructor(
    ctx: Context, attributeSet: AttributeSet? = null
) : ObservableScrollView(ctx , attributeSet, 0, 0) {

    var inputView: InputPanel? = null

    private fun getInputHeight() : Int {
        return inputView?.let {
            ((it as AgentInputView).inputViewPortHeight?.value as Int?) ?: 0
        } ?: 0
    }

    override fun canPrepareScroll(): Boolean {
        // Scrolling may only begin while the view rests exactly at that height; a height of 0
        // never allows it.
        return getInputHeight() != 0 && scrollY == getInputHeight()
    }

    /**
     * Example: y of 500 with an input height of 120 gives 380.
     */
    override fun computeOffsetY(y: Int): Int {
        return y - getInputHeight()
    }

    override fun onScrollReady() {
        if(getInputHeight() > 0) {
            scrollTo(0, getInputHeight())
        }
    }

    override fun scrollByOffset(offset : Int) {
        super.scrollByOffset(offset)
        if(getInputHeight() > 0) {
            // With scrollOffset 200 and height 120, this scrolls to 320.
            scrollTo(0, scrollOffset + getInputHeight())
        }
    }
}
