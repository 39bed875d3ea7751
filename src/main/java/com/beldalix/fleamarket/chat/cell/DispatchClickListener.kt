package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/** kind 为 0、1 时滑出当前卡片；其余为点击指示器圆点切换页面 */
internal class DispatchClickListener(private val position: Int, private val kind: Int, private val target: Any) : View.OnClickListener {

    /**
     * kind 0 and kind 1 differ only in the boolean passed to swipeCard.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // For kinds 0 and 1 the target must be a CardAdapter, or this cast throws.
                val it = target as CardAdapter
                // A click from a card that is not at the stack's current position is ignored. The
                // stage card's x is saved before swiping.
                val function = {
                        val c = it.owner.cellInfo
                        if (position == c.getCardStack().getCurrentPosition()) {
                        val box = c.getCardStack()
                        box.stageCardX = box.getStageCard().x.toInt()
                        box.swipeCard(box.getStageCard(), false)
                        }
                        }
                function()
            }
            1 -> {
                val it = target as CardAdapter
                val function = {
                        val c = it.owner.cellInfo
                        if (position == c.getCardStack().getCurrentPosition()) {
                        val box = c.getCardStack()
                        box.stageCardX = box.getStageCard().x.toInt()
                        box.swipeCard(box.getStageCard(), true)
                        }
                        }
                function()
            }
            else -> {
                // Any other kind needs a DotsIndicator as its target.
                val indicator = target as DotsIndicator
                when (val pager = indicator.pager) {
                    // Nothing happens when no pager is attached, when dots are not clickable, or
                    // when position is at or past the page count.
                    null -> return
                    else -> {
                        if(indicator.dotsClickable) {
                            if(position < pager.count) {
                                pager.b(position)
                            }
                        }
                    }
                }

            }
        }
    }
}
