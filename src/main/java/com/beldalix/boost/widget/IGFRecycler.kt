/*
 * RecyclerView that scales fling speed and runs queued callbacks once scrolling comes to rest.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.beldalix.core.util.AtomicSet

class IGFRecycler @JvmOverloads constructor(
    val ctx: Context,
    attr: AttributeSet? = null
) : RecyclerView(ctx, attr, 0) {

    /**
     * Multiplies both fling velocities before the base fling. With 0.5, a 3000 px/s fling becomes
     * 1500, and toInt truncates any fraction.
     */
    var flingFactor: Float = 1f
    /**
     * Holds callbacks that wait for the next idle state; RemoveScrollIdleAction can withdraw one
     * before it runs.
     */
    val scrollIdleActions = AtomicSet<()->Unit>()

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling(
            (velocityX * flingFactor).toInt(),
            (velocityY * flingFactor).toInt()
        )
    }

    override fun onScrollStateChanged(state: Int) {
        if(state == SCROLL_STATE_IDLE) {
            // Take and clear the pending idle actions in one step, then run each once.
            scrollIdleActions.state.getAndSet(null)?.forEach {
                action -> action()
            }
        }
    }
}
