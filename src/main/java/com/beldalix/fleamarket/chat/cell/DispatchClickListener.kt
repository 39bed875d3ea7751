/*
 * Click handler that, for kind 0 or 1, casts the target to CardAdapter and swipes away the stage
 * card only when this listener's position equals the card stack's current position; any other kind
 * does nothing.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

/** kind 为 0、1 时滑出当前卡片 (the dots indicator kind is DotsClickListener) */
internal class DispatchClickListener(private val position: Int, private val kind: Int, private val target: Any) : View.OnClickListener {

    /**
     * kind 0 and kind 1 differ only in the boolean passed to swipeAway.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the target is not a CardAdapter.
                val it = target as CardAdapter
                val function = {
                        val c = it.swapController.holder
                        if (position == c.cardStack.currentPosition) {
                        val box = c.cardStack
                        // The start x is taken from the stage card's current x, truncated to Int
                        // before swipeAway runs; for example, x = 12.7 gives 12.
                        box.stageStartX = box.stageCard.x.toInt()
                        box.swipeAway(box.stageCard, false)
                        }
                        }
                // The lambda runs at once, so the swipe happens within the click.
                function()
            }
            1 -> {
                val it = target as CardAdapter
                val function = {
                        val c = it.swapController.holder
                        if (position == c.cardStack.currentPosition) {
                        val box = c.cardStack
                        box.stageStartX = box.stageCard.x.toInt()
                        box.swipeAway(box.stageCard, true)
                        }
                        }
                function()
            }
        }
    }
}
