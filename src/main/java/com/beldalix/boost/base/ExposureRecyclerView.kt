/*
 * A RecyclerView that serves as its own ChildrenVisibilityHost: it exposes itself as the container
 * view and calls the notifier whenever it scrolls by a non-zero amount.
 */
package com.beldalix.boost.base

import com.beldalix.boost.R

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ExposureRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyle), ChildrenVisibilityHost {

    override val containerView: View
        get() = this

    /**
     * Assigned by whoever tracks this container; while null, scrolls notify nobody.
     */
    override var childrenVisibilityChangedNotifier: (() -> Unit)? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Zero-delta onScrolled calls, such as the one RecyclerView makes after a layout
                // pass, are ignored.
                if (dx != 0 || dy != 0) {
                    childrenVisibilityChangedNotifier?.invoke()
                }
            }
        })
    }
}
