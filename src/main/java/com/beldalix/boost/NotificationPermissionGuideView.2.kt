/*
 * A FrameLayout that gives access to its animation view and button, each found by id on first
 * access.
 */
package com.beldalix.boost

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.beldalix.boost.widget.StopMotionView

/**
 * @title 通知权限引导
 */
class NotificationPermissionGuideView(private val ctx: Context) :
    FrameLayout(ctx) {
    private val anim by lazy { findViewById<StopMotionView>(R.id.anim) }
    val btn by lazy { findViewById<View>(R.id.btn) }
}
