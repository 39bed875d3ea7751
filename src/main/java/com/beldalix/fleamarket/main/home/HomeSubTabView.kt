/*
 * Shows a horizontal strip of sub tabs inside a FrameLayout. The strip is inflated from
 * layout_sub_header and backed by HeadTabAdapter. When the adapter reports a tab, scrollToCenter
 * slides the strip so that tab sits in the middle. While a touch is in progress, the nearest
 * ancestor ViewPager2 has user input turned off. bind hands the model and the tab list to the
 * adapter.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage

class HomeSubTabView @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0) {

    /**
     * Inflated lazily into this view. The first read of recycler happens when adapter is built
     * during construction, and that read triggers the inflation.
     */
    val root: View by lazy {
        View.inflate(context, R.layout.layout_sub_header, this)
    }
    val recycler: ExposureRecyclerView by lazy {
        root.findViewById<ExposureRecyclerView>(R.id.subCategoryRecyclerView)
    }
    /**
     * This is built while the view is still being constructed, so ctx must be an AppCompatActivity
     * or the cast throws.
     */
    val adapter =
        HeadTabAdapter(ctx as AppCompatActivity, recycler, findHostPage()) { scrollToCenter(it) }

    var viewPager: ViewPager2? = null

    /**
     * Kotlin runs initialisers in source order, so adapter already exists when this block assigns
     * it.
     */
    init {
        recycler.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        recycler.overScrollMode = OVER_SCROLL_NEVER
        recycler.adapter = adapter
    }

    private fun getMaxScrollDistance(): Int {
        val recyclerViewWidth: Int = recycler.width
        var totalItemWidth = 0
        for (i in 0 until recycler.adapter!!.itemCount) {
            val itemView: View =
                recycler.adapter!!.createViewHolder(recycler, recycler.adapter!!.getItemViewType(i)).itemView
            itemView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            totalItemWidth += itemView.measuredWidth
        }
        val maxScrollDistance: Int = totalItemWidth - recyclerViewWidth
        return if (maxScrollDistance > 0) maxScrollDistance else 0
    }

    fun scrollToCenter(layout: View) {
        val i = layout.width
        val w = recycler.width
        // This is the offset that moves the item's centre to the recycler's centre. With recycler
        // width 400, item left 300 and item width 100: 300 - 200 + 50 = 150 pixels to the right.
        // Negative values scroll left.
        val l = layout.left - w / 2 + i / 2
        // DEFAULT_POSITION supplies the vertical distance, so the scroll is horizontal only.
        recycler.smoothScrollBy(l, DEFAULT_POSITION)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The ancestor pager is looked up once and then reused. If none is found, the lookup
        // repeats on every later event.
        viewPager = viewPager ?: findAncestorOfType(ViewPager2::class.java) as ViewPager2?

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                viewPager?.let {
                    // Turning off pager input when a touch starts means the pager does not react
                    // to this gesture.
                    it.isUserInputEnabled = false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // 移动时保持当前状态
            }

            else -> {
                // Up, cancel and any other non-move action give input back to the pager.
                viewPager?.let {
                    it.isUserInputEnabled = true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }


    var boundTabs: List<HomeTab>? = null

    /** Shows the sub tabs of a tab; the model colours the selected one. */
    fun bind(model: HomeModel, tabs: List<HomeTab>) {
        // The model is set before submitList, so it is in place before the new items are bound.
        boundTabs = tabs
        adapter.model = model
        adapter.submitList(tabs)
    }

    private val trackedViews = mutableSetOf<View>()
}
