/*
 * Material TabLayout that passes tab selection and horizontal scrolling to handler objects and
 * exposes layout and children-visibility hooks. Tab selection goes to a TabSelectionHandler
 * attached at construction. Scroll changes reach a TabLayoutScrollListener once inflation
 * finishes, and children visibility is announced at the same point. afterLayout can be called from
 * both the layout change listener and onLayout in one pass, so it should tolerate repeated calls.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

import androidx.core.view.children

import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged
import com.google.android.material.tabs.TabLayout
import com.beldalix.boost.base.ChildrenVisibilityHost

typealias TabChildScrollObserver = View.OnScrollChangeListener

class IGFTabLayout @JvmOverloads constructor(
    val ctx: Context,
    attr: AttributeSet? = null
): TabLayout(
    ctx, attr, DEFAULT_FLAGS
), ChildrenVisibilityHost {

    override var childrenVisibilityChangedNotifier: (() -> Unit)? = null
    var afterLayout: (() -> Unit)? = null

    init {
        addOnTabSelectedListener(TabSelectionHandler(this))

        // Runs afterLayout from the layout change listener, in addition to the call in onLayout.
        addOnLayoutChangeListener { _, _,_,_,_,_,_,_,_ ->
            this.afterLayout?.invoke()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Scroll tracking uses a HorizontalScrollView child, or else the tab layout itself,
        // which is a HorizontalScrollView.
        val scrollView = children.firstOrNull{ c -> c is HorizontalScrollView } ?: this
        scrollView.setOnScrollChangeListener(TabLayoutScrollListener(this))

        notifyChildrenVisibilityChanged()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        this.afterLayout?.invoke()
    }

    /**
     * Uses the same view that receives the scroll listener in onFinishInflate.
     */
    override val containerView: View
        get() = children.firstOrNull{ c -> c is HorizontalScrollView} ?: this

    fun setOnTabScrollChangedListener(listener: TabChildScrollObserver) {
        // The listener is accepted but not used.
    }

    companion object {
        /**
         * Passed as the defStyleAttr argument; zero means no default style attribute.
         */
        const val DEFAULT_FLAGS = 0
    }
}
