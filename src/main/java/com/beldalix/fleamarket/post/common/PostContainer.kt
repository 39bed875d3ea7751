/*
 * Scroll container for the post page that reacts to the keyboard watcher obtained from EasyLayout.
 * ixveNix grows the bottom frame so the view under it keeps room above the keyboard. On AI or user
 * description append events, it also snaps to the bottom when the scroll is within about one input
 * line of it. While the watcher's first value is true, a downward drag past touch slop hides the
 * soft input and intercepts the gesture. The line height comes lazily from an
 * InputLineHeightProvider found through the hub of the nearest UnitModelHolder ancestor.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.TripleLiveData
import com.beldalix.core.util.ValidatedLazy
import com.beldalix.fleamarket.post.AiDescAppendEvent
import com.beldalix.fleamarket.post.InputLineHeightProvider
import com.beldalix.fleamarket.post.UserDescAppendEvent
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModelHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 发布页容器：
 *  - 键盘弹出时提升底部占位，确保输入区不被遮挡
 *  - 键盘弹出时下滑手势收起键盘
 *  - 防止触摸异常崩溃
 */
class PostContainer @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : ScrollView(ctx, attrs, 0) {

    /**
     * 绑定键盘兼容处理
     *  - 键盘高度变化时调整 [bottom] 的高度，保证 [underView] 下方留有足够空间
     *  - 订阅 AI/用户描述事件，回调中触发贴底检测
     *  - 贴底规则：当“距离底部”在 [1, 行高+10] 之间时，自动滚动到底
     */
    fun ixveNix(
        runner: (suspend CoroutineScope.() -> Unit) -> Job,
        bottom: IGFrameLayout,
        underView: View,
    ) {
        (watcher as TripleLiveData).third.observe(ctx as AppCompatActivity) {
            val height = underView.height
            // Adds the watcher's third value (null counts as 0) to the 60dp gap. For example, 800
            // px + 180 px at density 3, with a 50 px line height and a 400 px underView, gives a
            // bottom height of 1030 − 400 = 630.
            val gap = (it as Int? ?: 0) + bottomGapH
            val padding = lineHeight.getOrCompute()?.let { it } ?: 0
            // The bottom height is written only when the needed space exceeds underView's height;
            // otherwise it keeps whatever value it had before.
            if (gap + padding > height) {
                val lp = bottom.layoutParams
                lp.height = gap + padding - height
                bottom.layoutParams = lp
            }
        }
        // Throws a NullPointerException when no UnitModelHolder ancestor hub is found, so this
        // container must already sit under one when this is called.
        requireUnit()!!.observeEvent {
            if (it is AiDescAppendEvent || it is UserDescAppendEvent) runner {
                val padding = (lineHeight.getOrCompute() ?: 0) + 10
                // For example, maxScrollAble 1000, scrollY 960 and line height 50 give a distance
                // of 40, which is inside 1..60, so it scrolls. A distance of 0 (already at the
                // bottom) does nothing.
                val distance = maxScrollAble - scrollY
                if (distance in 1..padding) scrollTo(0, maxScrollAble)
            }
        }
    }

    // ──────────────────── 基础拦截，防护触摸事件异常 */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = try {
        super.dispatchTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        // Only IllegalArgumentExceptions whose message mentions pointerIndex are swallowed, and
        // the event is reported as unhandled; any other is rethrown.
        if ("pointerIndex" in e.message!!) false else throw e
    }

    /**
     * Screen-space Y of the last ACTION_DOWN seen while the watcher's first value was true.
     */
    private var lastRawY = 0f
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 键盘弹出时，下滑手势收起键盘
        if ((watcher as TripleLiveData).first.value == true) when (ev?.actionMasked) {
            // ACTION_DOWN: 记录按下位置
            MotionEvent.ACTION_DOWN -> lastRawY = ev.rawY
            // ACTION_MOVE: 下滑超过阈值时收起键盘并拦截手势
            MotionEvent.ACTION_MOVE -> if (ev.rawY - lastRawY > ViewConfiguration.get(context).scaledTouchSlop) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(this.windowToken, 0)
                // Returning true takes over the gesture, so the children receive ACTION_CANCEL.
                return true
            }
            MotionEvent.ACTION_CANCEL -> {}
            MotionEvent.ACTION_UP -> {}
        }
        // When the flag is not true, or for any other action, ScrollView's normal interception
        // decides.
        return super.onInterceptTouchEvent(ev)
    }

    // ──────────────────── 懒加载依赖 */
    private val watcher by lazy {
        // Resolved on first use, from touch handling or ixveNix; needs the context to be an
        // AppCompatActivity.
        EasyLayout.getSoftKeyboardWatcher(context as AppCompatActivity)
    }
    private val bottomGapH by lazy { EasyLayout.dpToPx(ctx, 60f).toInt() }

    /**
     * 输入区行高，由页面的 [InputLineHeightProvider] 提供
     */
    val lineHeight = ValidatedLazy {
        requireUnit()?.find(InputLineHeightProvider::class.java) { true }?.inputLineHeight
    }

    // ──────────────────── 行为辅助方法 */
    /** The hub of the page this container sits in. */
    private fun requireUnit(): UnitHub? =
        (findAncestorOfType(UnitModelHolder::class.java) as UnitModelHolder?)?.unitModel?.hub

    /**
     * Largest scrollY, computed as the content child's height minus the viewport height. It relies
     * on the single child a ScrollView holds.
     */
    private val maxScrollAble: Int get() = scrollContentH - height
    private val scrollContentH: Int get() = getChildAt(0).height
}
