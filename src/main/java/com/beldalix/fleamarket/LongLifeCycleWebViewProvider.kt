/*
 * Keeps a small pool of WebViews tied to one long-lived activity. prepare binds the first activity
 * once, then shows a virtual display whose root FrameLayout becomes hostContainer. borrow hands
 * out an idle view picked by the caller's filter. Failing that, it evicts the least recently
 * borrowed idle view once three or more are idle, or otherwise creates a new view. Both maps are
 * keyed by viewId, and every pooled view that borrow returns ends up in borrowedViews.
 */
package com.beldalix.fleamarket

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.virtualdisplay.VirtualDisplayInstance
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

object LongLifeCycleWebViewProvider {
    /**
     * 空闲 WebView 达到该数量时，复用最久未被借用的一个
     */
    private const val MAX_LONG_LIFE_CYCLE_WEB_VIEW = 3

    /**
     * Held in an AtomicReference, so only the first activity to be set is kept.
     */
    private val longLifecycleActivity = AtomicReference<AppCompatActivity?>()
    /**
     * Both lateinit fields are set only inside prepare; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var virtualDisplay: VirtualDisplayInstance
    lateinit var hostContainer: FrameLayout
    internal val idleViews = LinkedHashMap<String, LongLifeCycleWebView>()
    internal val borrowedViews = LinkedHashMap<String, LongLifeCycleWebView>()

    fun getLongLifecycleActivity(): AppCompatActivity? = longLifecycleActivity.get()

    fun prepare(activity: AppCompatActivity) {
        // The compareAndSet succeeds only while the reference is empty. If it fails because an
        // activity is already set, the call returns. If the reference became null again in
        // between, the loop retries.
        do {
            if (longLifecycleActivity.compareAndSet(null, activity)) {
                break
            } else if (longLifecycleActivity.get() != null) {
                return
            }
        } while (true)

        val widthPixels = activity.resources.displayMetrics.widthPixels
        val heightPixels = activity.resources.displayMetrics.heightPixels
        // The factory lambda builds the container and stores it in hostContainer. virtualDisplay
        // is assigned before show is called.
        VirtualDisplayInstance(activity, widthPixels, heightPixels) {
            // 创建承载 WebView 的容器
            FrameLayout(activity).also { container -> hostContainer = container }
        }.also {
            virtualDisplay = it
        }.show()
    }

    /**
     * 借用一个 WebView
     * @param ctx 执行上下文
     * @param assignContainerId 为借出的 WebView 分配的容器ID
     * @param filter 从空闲的 WebView 中筛选可复用的一个
     */
    fun borrow(
        ctx: Context,
        assignContainerId: String,
        filter: (List<LongLifeCycleWebView>) -> LongLifeCycleWebView?
    ): LongLifeCycleWebView {
        // Prepares lazily from the current activity. If there is none, the fallback below runs.
        if (getLongLifecycleActivity() == null) {
            val activity = Forerunner.getCurrentActivity()
            if (activity != null) {
                prepare(activity)
            }
        }

        // The fallback view is built on ctx, gets no containerId, and is never recorded in
        // borrowedViews or idleViews.
        val longLifecycleActivity =
            getLongLifecycleActivity() ?: kotlin.run {
                DebugLogger.error("LongLifeCycleWebViewProvider", "not prepared yet!")
                // 若还都没有构建，则临时构建一个
                return LongLifeCycleWebView(ctx)
            }
        // The main-thread check comes after the fallback return, so only pooled borrows are
        // checked.
        EasyThread.checkMainThread("borrowOrCreate() must invoke on main thread")
        // A view chosen by filter is reused. containerId and lastBorrowedTimestamp are set on
        // every path.
        val finalView: LongLifeCycleWebView = filter(idleViews.values.toList())?.also {
            DebugLogger.log(
                "LongLifeCycleWebViewProvider",
                false,
                { "cloned 1 view > id:${it.viewId}" })
            // Removed from idle so the same view cannot be handed out twice.
            idleViews.remove(it.viewId)
            it.containerId = assignContainerId
            it.lastBorrowedTimestamp = System.currentTimeMillis()
        } ?: run {
            // Eviction keeps the smaller timestamp. For example, with idle timestamps 100, 50 and
            // 80, reduce returns the view stamped 50. On ties, the earlier view in iteration order
            // wins. Only containerId and the timestamp are reset on the reused view.
            if (idleViews.values.size >= MAX_LONG_LIFE_CYCLE_WEB_VIEW) {
                val rv = idleViews.values.reduce { t, u ->
                    if (t.lastBorrowedTimestamp > u.lastBorrowedTimestamp) {
                        u
                    } else {
                        t
                    }
                }
                DebugLogger.log(
                    "LongLifeCycleWebViewProvider",
                    false,
                    { "recycled 1 view" })
                rv.also {
                    idleViews.remove(it.viewId)
                }
            } else {
                // 没有可用的空闲 view，且未到达数量上限，直接创建新的 view
                LongLifeCycleWebView(longLifecycleActivity).also {
                    DebugLogger.log(
                        "LongLifeCycleWebViewProvider",
                        false,
                        { "borrowed 1 view > id:${it.viewId}" })
                }
            }.also {
                // Applies to both the evicted view and a newly created one.
                it.containerId = assignContainerId
                it.lastBorrowedTimestamp = System.currentTimeMillis()
            }
        }
        // Nothing in this object removes entries from borrowedViews.
        borrowedViews[finalView.viewId] = finalView
        return finalView
    }
}
