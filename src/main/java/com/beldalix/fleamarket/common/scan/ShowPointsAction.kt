/*
 * Lays out one fixed-size mark per scan result in the scan view, reusing marks already there, then
 * passes the placed marks to the callback.
 */
package com.beldalix.fleamarket.common.scan

import com.beldalix.core.util.EasyLayout
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.children

/**
 * 把点位 [points] 渲染到 [view] 上。每个 [ScanResult] 对应屏幕上
 * 以 (posX, posY) 为中心的一个 [ScanPointView] 覆盖层。
 *
 * [then] 在全部点位加入容器后回调,参数为本次放置的 [ScanPointView] 列表。
 */
class ShowPointsAction(
    private val view: ScanAnimView,
    private val points: List<ScanResult>,
    private val then: ShowPointsCallback,
) : () -> Unit {
    override fun invoke() {
        // 取出现有的 responder 以便复用,并从容器中移除。
        val reuse = view.children.mapNotNull(EXISTING_POINT_FILTER).toMutableList()
        // Every old mark is detached first, so old marks beyond the new point count are dropped.
        reuse.forEach(view::removeView)
        val result = ArrayList<ScanPointView>(points.size)
        points.forEachIndexed { t, point ->
            val responder = reuse.firstOrNull() ?: ScanPointView(view.ctx).apply {
                background = view.ctx.getDrawable(R.drawable.ic_scan_point_pick)
            }
            // Pops the reused mark so the next point takes the following one.
            if (reuse.isNotEmpty()) reuse.removeAt(0)
            responder.point = point
            val size = EasyLayout.dpToPx(view.ctx, 36f).toInt()
            val lp = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.START or Gravity.TOP
                // The margins center the mark on posX and posY. For example, 36dp is 108px at 3x
                // density, so posX 500 gives leftMargin 446.
                leftMargin = point.posX - (size / 2)
                topMargin  = point.posY - (size / 2)
            }
            view.addView(responder, lp)
            result.add(responder)
        }
        then(result)
    }
}
