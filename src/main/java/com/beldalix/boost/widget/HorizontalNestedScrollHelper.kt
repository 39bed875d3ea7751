/*
 * Watches touches on a RecyclerView without taking any of them, so that a NestEventsCoordinator
 * ancestor knows which list is being dragged. A down event registers this helper as the
 * coordinator's current child. An up or cancel event clears that registration and turns user input
 * back on for the coordinator's pager.
 */
package com.beldalix.boost.widget

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.core.util.DebugLogger

internal class HorizontalNestedScrollHelper(
    val recyclerView: RecyclerView
): RecyclerView.OnItemTouchListener, Tagged {

    private var downRawX: Float = 0f

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if(e.actionMasked == MotionEvent.ACTION_DOWN) {
            downRawX = e.rawX

            val parent = recyclerView.findAncestorOfType(NestEventsCoordinator::class.java) as NestEventsCoordinator?
            if(parent != null) {
                DebugLogger.instance.log("GalleryView-intercept", false) { "attachChild $this" }
                parent.currentChild = this
            }
        }


        if (e.actionMasked == MotionEvent.ACTION_UP
            || e.actionMasked == MotionEvent.ACTION_CANCEL
        ) {
            DebugLogger.instance.log("GalleryView", false) { "onInterceptTouchEvent $e" }

            val parent = recyclerView.findAncestorOfType(NestEventsCoordinator::class.java) as NestEventsCoordinator?
            if(parent != null && parent.currentChild == this) {

                DebugLogger.instance.log("GalleryView-intercept", false) { "unattachChild $this" }
                parent.currentChild = null

                val pager = parent.viewPager
                if(pager != null) {
                    pager.isUserInputEnabled = true
                }
            }
        }
        // Never intercepts, so the RecyclerView keeps handling every event itself.
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
