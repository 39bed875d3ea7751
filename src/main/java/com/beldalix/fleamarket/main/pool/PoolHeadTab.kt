/*
 * A horizontal strip of pool tabs that inflates its own layout and sets up a horizontal list with
 * exposure tracking when it is built. Tab selection and stage changes reach it through
 * scrollToCenter, which other handlers call with a tab's view. Fading is driven through
 * onAnimShowHide. pools is assigned from outside and is read by PoolStageScroller.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.EasyLayout
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.activeExposureContainer
import com.beldalix.core.util.MarginItemDecoration
import com.beldalix.fleamarket.R

/**
 * 相关 layout:
 * layout_main_tab_head
 */
class PoolHeadTab @JvmOverloads constructor(
    val ctx: Context, attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0) {

    var pools: MutableLiveData<List<PoolSummary>>? = null
    /**
     * Because a root is passed, inflate attaches the layout to this view and returns this view.
     */
    val root: View by lazy {
        View.inflate(context, R.layout.layout_main_tab_head, this)
    }

    val recycler: ExposureRecyclerView by lazy {
        root.findViewById<ExposureRecyclerView>(R.id.twig_item_head_tab_pool_recycler)
    }

    init {
        recycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler.addItemDecoration(
            MarginItemDecoration(
                MarginItemDecoration.Orientation.HORIZONTAL,
                EasyLayout.dpToPx(context, -10f).toInt(),
                0, 0, 0, 0, 0, 0, 0
            )
        )
        recycler.activeExposureContainer()
    }

    private fun getMaxScrollDistance(): Int {
        val pagerWidth = recycler.width
        var contentWidth = 0
        val itemCount = recycler.adapter!!.itemCount
        for (i in 0 until itemCount) {
            val view =
                recycler.adapter!!.createViewHolder(recycler, recycler.adapter!!.getItemViewType(i)).itemView
            view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            contentWidth += view.measuredWidth
        }
        val maxDistance = contentWidth - pagerWidth
        return if (maxDistance > 0) maxDistance else 0
    }

    /** What the head strip's adapter calls with a tab's view once that tab is selected: centre it. */
    fun adapterCallback(): (View) -> Unit = PoolItemClickHandler(this)

    /** Fades the strip in (true) or out (false), as the model's head tab state says. */
    fun onAnimShowHide(show: Boolean?) {
        // Cancelling first lets a new fade start from the current alpha. A null show is treated as
        // showing.
        animate().cancel()
        animate().alpha(if (show == false) 0f else 1f).setDuration(250L).start()
    }

    // 将 v 滚动到 recycler 的水平中间
    fun scrollToCenter(v: View) {
        val distance = v.width
        val parentWidth = recycler.width
        // For example, with v.left 400, width 100 and recycler width 600, this gives 100, and the
        // scroll by 150 moves v's centre from 450 to 300.
        val leftOffset2ParentCenterX = v.left - parentWidth / 2
        recycler.smoothScrollBy(distance / 2 + leftOffset2ParentCenterX, 0)
    }
}
