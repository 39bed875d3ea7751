/*
 * Hosts a ViewPager2 of feed pages with its PageVisibilityMonitor and FeedsPagerAdapter, all
 * created at construction. The init block attaches the adapter and triples the inner
 * RecyclerView's touch slop through reflection. It also turns off user swiping and keeps up to 100
 * pages offscreen. bind then hands the model and tab list to the adapter.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.web.WebListener
import kotlin.jvm.JvmOverloads

class FeedsPageContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs, DEFAULT_VALUE) {
    val mainView: View = LayoutInflater
        .from(context)
        .inflate(R.layout.layout_home_feeds_container_viewpager, this, true)

    val viewPager: ViewPager2 = mainView.findViewById(R.id.vl_fbefc_view_pager)
    val thisMonitor: PageVisibilityMonitor = PageVisibilityMonitor(viewPager)
    /**
     * The adapter shares the same pager and monitor instances that this container exposes.
     */
    val adapter = FeedsPagerAdapter(context, viewPager, thisMonitor)

    val disposeActions = mutableSetOf<() -> Unit>()

    init {
        viewPager.adapter = adapter

        // Raise the inner RecyclerView's touch slop so horizontal swipes trigger less easily
        try {
            // The private field names are read by reflection; if either lookup or cast throws, the
            // exception is logged and the pager keeps its default slop.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager) as RecyclerView

            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true

            val touchSlop = touchSlopField.get(recyclerView) as Int
            // For example, a slop of 8 pixels becomes 24.
            touchSlopField.set(recyclerView, touchSlop * 3)
        } catch (e: Exception) {
            DebugLogger.instance.exception("reduceSwipeSensitivity", e)
        }

        viewPager.isUserInputEnabled = false
        // A limit of 100 keeps nearly every page attached, so switching tabs does not recreate
        // page views.
        viewPager.offscreenPageLimit = 100
    }

    /** A tab with sub tabs shows them in this nested pager (FeedsPagerHolder). */
    fun bind(model: HomeModel, tabs: List<HomeTab>, monitor: PageVisibilityMonitor, listener: WebListener) {
        // The model is assigned before submitList so that holders bound from the new list can read
        // it.
        adapter.model = model
        adapter.submitList(tabs)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
