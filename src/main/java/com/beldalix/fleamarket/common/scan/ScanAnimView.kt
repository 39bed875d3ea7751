/*
 * Hosts a scan-line image, created lazily, that sweeps down repeatedly while scanning is on, and
 * hands code marks to ShowPointsAction. The scanning flag is read again inside the posted start,
 * so a stop that comes first prevents the sweep.
 */
package com.beldalix.fleamarket.common.scan

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.view.ViewCompat
import com.beldalix.boost.base.OneShotAttachListener

/**
 * 扫码动画容器。
 *
 * 扫描动画:单一水平线条从上到下循环滚动,单周期 2.6s,到底后回到顶部重新开始;
 * 由 [startScan] / [stopScan] 控制启停。
 */
class ScanAnimView @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(ctx, attrs, 0, 0) {

    private val scanFrame by lazy {
        ImageView(ctx).apply {
            setImageResource(R.drawable.scan_canning_frame)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { gravity = Gravity.TOP }
            // This is the container's addView, so the first access of scanFrame also adds it.
            addView(this)
        }
    }

    private var scanning = false

    /** 启动扫描线动画,重复从顶到底。 */
    fun startScan() {
        scanFrame.visibility = VISIBLE
        // Drops any running sweep before a new one starts.
        runCatching { scanFrame.clearAnimation() }
        scanning = true
        val anim = {
            scanFrame.post {
                // Checked again because stopScan may run before the post executes.
                if (scanning) {
                    // With a 1000px container and a 40px frame, the line moves from -40 to 980, so
                    // half of it passes the bottom edge.
                    TranslateAnimation(
                        0f,
                        0f,
                        -scanFrame.height.toFloat(),    // 上移出屏,从顶部横扫
                        height - scanFrame.height / 2f,
                    ).apply {
                        duration = 2600
                        repeatMode = Animation.RESTART
                        repeatCount = Animation.INFINITE
                        scanFrame.startAnimation(this)
                    }
                }
            }
        }
        // Before attachment, the start waits for an attach listener instead.
        if (ViewCompat.isAttachedToWindow(scanFrame)) anim() else scanFrame.addOnAttachStateChangeListener(OneShotAttachListener(1, anim))
    }

    /** Shows a mark over each found code, then hands the marks to [then] in the order of [points]. */
    fun showPoints(points: List<ScanResult>, then: ShowPointsCallback) = ShowPointsAction(this, points, then).invoke()

    /** 停止扫描动画,隐藏扫码线。 */
    fun stopScan() {
        scanFrame.visibility = GONE
        scanning = false
        runCatching { scanFrame.clearAnimation() }
    }
}
