/*
 * Links the gallery's RecyclerView to an enclosing FeedsStub for the length of one gesture. On
 * DOWN it becomes the stub's currentChild. On UP or CANCEL it drops that link and turns paging
 * back on for the stub's viewPager. It never intercepts, so the RecyclerView still handles every
 * touch itself.
 */
package com.beldalix.fleamarket.main.pool.view

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.core.util.DebugLogger

/**
 * 画廊触摸感知类
 */
class GalleryTouchInterceptor(
    val recyclerView: RecyclerView
): RecyclerView.OnItemTouchListener, GalleryListener {

    /**
     * Screen-absolute X of the latest DOWN, so the value does not depend on where the RecyclerView
     * sits on screen.
     */
    var rawDownX = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                rawDownX = e.rawX

                // DOWN事件中拿到父布局，连接交互
                recyclerView.findAncestorOfType(FeedsStub::class.java)
                    ?.apply {
                        DebugLogger.log("GalleryView-intercept", false) {
                            "attachChild(${this@GalleryTouchInterceptor})"
                        }
                        currentChild = this@GalleryTouchInterceptor
                    }
            }
        }

        if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
            DebugLogger.log("GalleryView", false) { "onInterceptTouchEvent($e)" }

            recyclerView.findAncestorOfType(FeedsStub::class.java)?.let {
                // Only the child that is still registered clears the link, so a gesture that
                // another gallery has since taken over is left alone.
                if (it.currentChild == this) {
                    DebugLogger.log("GalleryView-intercept", false) {
                        "unattachChild($it)"
                    }
                    it.currentChild = null
                    it.viewPager?.isUserInputEnabled = true
                }
            }
        }

        // Returning false on every path lets events pass through to the RecyclerView; this
        // listener only watches them.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

}
