/*
 * Home feed list built on an exposure-tracking recycler. It turns off the over-scroll effect, and
 * when attached it activates exposure tracking and posts a child visibility check. While
 * scrollForbidden is true it swallows its own touch events.
 */
package com.beldalix.fleamarket.main.home

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.activeExposureContainer
import kotlin.jvm.JvmOverloads

class HomeFeedsRecycler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExposureRecyclerView(
    context,
    attrs,
    0
) {

    init {
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    var scrollForbidden: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activeExposureContainer()
        this.postChildrenVisibilityCheck()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event without calling super, so the list does not scroll or
        // fling while the flag is set.
        if (scrollForbidden) {
            return true
        }
        return super.onTouchEvent(ev)
    }
}
