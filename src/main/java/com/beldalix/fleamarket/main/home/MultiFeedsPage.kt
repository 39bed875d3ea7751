/*
 * A FrameLayout that inflates the multi-feeds layout into itself, finds its ViewPager2, and
 * connects a PageMonitor and a MultiFeedsPagerAdapter to it. The monitor is built first because
 * the adapter takes it together with the pager. The adapter is then set on the pager. Last, init
 * enlarges the pager's inner touch slop and turns off user swiping, so only code changes pages.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.core.util.DebugLogger as AppLog
import com.beldalix.fleamarket.R

class MultiFeedsPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /* ---- 视图 ---- */

    val mainView: View
    val viewPager: ViewPager2
    val thisMonitor: PageMonitor

    /* ---- 适配器 ---- */

    val adapter: MultiFeedsPagerAdapter

    /* ---- Pages ---- */

    val pages = LinkedHashSet<Any>()

    init {
        // With attachToRoot true, the layout is added to this view and this view is returned, so
        // the pager lookup searches this page's own hierarchy.
        mainView = LayoutInflater.from(context).inflate(R.layout.view_multi_feeds, this, true)
        viewPager = mainView.findViewById(R.id.pager_feeds)

        thisMonitor = PageMonitor(viewPager)
        adapter = MultiFeedsPagerAdapter(context, viewPager, thisMonitor)

        viewPager.adapter = adapter

        // 降低左右滑动灵敏度：反射取出 ViewPager2 内部的 RecyclerView，
        // 把其 touch slop 放大 3 倍。
        try {
            val recyclerField = ViewPager2::class.java.getDeclaredField("w")
            recyclerField.isAccessible = true
            val recyclerView = recyclerField.get(viewPager) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("k0")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // For example, a slop of 8 becomes 24.
            touchSlopField.set(recyclerView, touchSlop * 3)
        } catch (e: Exception) {
            // A failed field lookup or cast is only logged, and construction goes on with the
            // default slop.
            AppLog.error("reduceSwipeSensitivity", e)
        }

        // 关闭用户左右滑动切换页面
        viewPager.isUserInputEnabled = false
    }

    companion object {
        /* ---- 常量 ---- */

        const val INITIAL_INDEX = 0
    }
}
