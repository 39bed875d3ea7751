/*
 * Wraps an IGFCoreWebView in a white FrameLayout and, on each touch-down, decides whether to take
 * the touch away from the web content when the pixel under the finger is nearly transparent. The
 * page picks the mode through three API actions handled in init: realTimeSnapshot turns on
 * per-touch drawing into a reused bitmap, performSnapshot captures a stored bitmap, and
 * enableEventThrough turns the transparency check on. applySnapshotStrategy refreshes that stored
 * snapshot about 1, 4 and 9 seconds after it is called. Events sent while the core is detached
 * wait in pendingEvents, and destroy, run at the activity's onDestroy, cancels queued work through
 * cleanupCallbacks.
 */
package com.beldalix.boost.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.BeldaLix
import com.beldalix.boost.multimedia.image.isSingleColor
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * hasForbidden is only passed on to the IGFCoreWebView created in init.
 */
open class IGFWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    hasForbidden: Boolean = false,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        /**
         * Runs once, when the class is first loaded, before any instance is built.
         */
        init {
            WebEnv.initWebEnv(BeldaLix.instance)
        }
    }

    val activity = context as? AppCompatActivity
    /**
     * Unlike activity, this cast is not null-safe: the first read of scope throws
     * ClassCastException if the context is not an AppCompatActivity.
     */
    private val scopeLazy = lazy { (context as AppCompatActivity).lifecycleScope }
    val scope get() = scopeLazy.value

    internal val webCore: IGFCoreWebView
    val core: IGFCoreWebView get() = webCore

    /**
     * Written by performSnapshot, which recycles the previous bitmap first, and read by the
     * snapshot branch of onInterceptTouchEvent.
     */
    var snapshotBitmap: Bitmap? = null
        internal set

    // 实时/快照模式状态标记
    var realTimeEnabled: Boolean = false
        internal set

    // 实时检测用的复用缓冲区
    var realTimeBitmap: Bitmap? = null
    /**
     * Each deferred is awaited by a coroutine from fireEventSafe: completing it with true sends
     * the queued event, and false drops it.
     */
    internal val pendingEvents = mutableSetOf<CompletableDeferred<Boolean>>()
    private val attachListener = WebViewAttachListener(this)
    /**
     * Run once and then cleared by destroy.
     */
    internal val cleanupCallbacks = mutableSetOf<() -> Unit>()
    var interceptEnabled = true

    internal var isTransparent = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false here leaves every event to the web content, whatever the pixel
        // under the touch.
        if (!interceptEnabled) return false

        // Only ACTION_DOWN is tested, and every other action falls through to the default
        // FrameLayout behaviour.
        if (isTransparent && ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.x.toInt()
            val y = ev.y.toInt()

            if (realTimeEnabled) {
                // 实时检测：使用 draw 到临时 Bitmap（不截取，仅检测 Alpha）
                if (core.width <= 0 || core.height <= 0) {
                    return super.onInterceptTouchEvent(ev)
                }
                // The canvas is shifted so that the touched point lands at bitmap pixel (2,2): a
                // touch at (100,50) gives dx=98 and dy=48, so core pixel (100,50) is drawn at
                // (2,2), and a touch at (0,0) gives dx=-2.
                val dx = (x - 2).coerceAtMost(core.width - 1)
                val dy = (y - 2).coerceAtMost(core.height - 1)
                // The bitmap is reused across touches and created lazily under a lock, at this
                // view's full size, even though only pixel (2,2) is read.
                val bitmap = realTimeBitmap?.takeIf { !it.isRecycled } ?: synchronized(this) {
                    realTimeBitmap ?: Bitmap.createBitmap(
                        this.width, this.height, Bitmap.Config.ARGB_8888
                    ).also { realTimeBitmap = it }
                }

                // Clearing is required because the bitmap is reused, so areas the web content
                // leaves undrawn must not keep pixels from an earlier touch.
                bitmap.eraseColor(Color.TRANSPARENT)
                Canvas(bitmap).apply {
                    translate(-dx.toFloat(), -dy.toFloat())
                    // 绘制前调整 WebView 状态，绘制后恢复
                    val restore = IGFCoreWebView.prepareToDraw(core)
                    core.draw(this)
                    restore()
                }
                // An alpha below 26 out of 255 counts as transparent, and the touch is then
                // intercepted.
                val alpha = Color.alpha(bitmap.getPixel(2, 2))
                DebugLogger.log("IGFWeb.log", false) { "[${hashCode()}]enabledEventThrough realTime , click at($x,$y) alpha:$alpha isTransparent:${alpha < 26}" }
                if (alpha < 26) {
                    return true
                }

            } else {
                // 快照命中检测
                val bitmap = snapshotBitmap ?: return super.onInterceptTouchEvent(ev)
                if (bitmap.isRecycled) return super.onInterceptTouchEvent(ev)

                // A touch outside the snapshot's bounds, for example after the view grew, is not
                // checked.
                if (x in 0 until bitmap.width && y in 0 until bitmap.height) {
                    val alpha = Color.alpha(bitmap.getPixel(x, y))
                    DebugLogger.log("IGFWeb.log", false) { "[${hashCode()}] click at($x,$y) alpha:$alpha isTransparent:${alpha < 26}" }
                    if (alpha < 26) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The backgrounds are cleared only when the state changes to true, and setting false does not
     * restore the white container background.
     */
    fun setTransparent(isTransparent: Boolean) {
        val needReset = this.isTransparent != isTransparent
        this.isTransparent = isTransparent

        if (isTransparent && needReset) {
            webCore.setBackgroundColor(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }



    /**
     * When the core is attached, the event is sent at once; otherwise it waits on a deferred until
     * other code completes it with true.
     */
    fun fireEventSafe(
        event: String,
        jsonString: String,
        callback: ((() -> Unit))?
    ) {
        EasyThread.assertMainThread("evaluateJS must call on main thread")
        // 检查 WebView 是否已附加到窗口
        val viewIsAttached = ViewCompat.isAttachedToWindow(webCore)
        if (viewIsAttached) {
            webCore.fireEvent(event, jsonString)
            callback?.invoke()
        } else {
            // 创建一个未完成的 CompletableDeferred 实例
            val deferred = CompletableDeferred<Boolean>()
            // 将该 deferred 添加到 pendingEvents 中
            pendingEvents.add(deferred)
            // 等待 deferred 的结果，仅当结果为 true 时才派发事件
            scope.launch {
                // The coroutine runs in the activity's lifecycleScope, so a deferred that is never
                // completed keeps it suspended until that scope is cancelled.
                if (deferred.await()) {
                    webCore.fireEvent(event, jsonString)
                    callback?.invoke()
                }
            }
        }
    }

    fun configure(block: IGFCoreWebView.() -> Unit) {
        block(webCore)
    }



    init {
        DebugLogger.logStep("IGFWeb.render", "initStart")
        // The container is white while the core is transparent, so the page shows white until
        // setTransparent clears it.
        setBackgroundColor(Color.WHITE)
        // 1. 创建WebView
        webCore = IGFCoreWebView(context, hasForbidden)
        webCore.setBackgroundColor(Color.TRANSPARENT)

        webCore.addOnAttachStateChangeListener(attachListener)


        addView(
            webCore, LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )

        webCore.overrideWebViewClient {
            SnapshotWebViewClient(this, this@IGFWebView)
        }

        // Wraps the existing handler: the three page actions return new lambdas, and any other
        // action is passed to the previous handler.
        webCore.overrideApiInvokeHandler {
            { action ->
                when (action) {
                    "modulecenter://page/realTimeSnapshot" -> {{ args, kwargs ->
                        realTimeEnabled = kwargs?.get("enable") == "true"
                        ApiResults.success()
                    }}
                    "modulecenter://page/performSnapshot" ->  {{ _, _ ->
                        scope.launch(Dispatchers.IO) { performSnapshot(this@IGFWebView) }
                        ApiResults.success()
                    }}
                    "modulecenter://page/enableEventThrough" -> {{ args, kwargs ->
                        setTransparent(kwargs?.get("enable") == "true")
                        ApiResults.success()
                    }}
                    else -> {
                        this@overrideApiInvokeHandler(action)
                    }
                }
            }
        }

        DebugLogger.logStep("IGFWeb.render", "initEnd")

        // If the context is not an AppCompatActivity, activity is null and destroy must be called
        // by hand.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = destroy()
        })
    }


    /**
     * snapshotBitmap keeps its recycled bitmap, which the isRecycled check in
     * onInterceptTouchEvent relies on.
     */
    fun destroy() {
        webCore.loadUrl("about:blank")
        runCatching {
            snapshotBitmap?.recycle()
        }
        cleanupCallbacks.forEach { it.invoke() }
        cleanupCallbacks.clear()
    }

    /**
     * 快照策略：渐进式延迟重试，采用 1s、3s、5s 的延迟序列进行有限次数快照。
     */
    internal fun applySnapshotStrategy() {
        // Delays add up, so captures happen about 1 s, 4 s and 9 s after the call, and a detached
        // core ends the whole sequence.
        val job = scope.launch {
            // 等待 1 秒后进行第一次快照
            delay(1000L)
            if (!core.isAttachedToWindow) return@launch
            performSnapshot(this@IGFWebView)

            // 等待 3 秒后进行第二次快照
            delay(3000L)
            if (!core.isAttachedToWindow) return@launch
            performSnapshot(this@IGFWebView)

            // 等待 5 秒后进行第三次快照
            delay(5000L)
            if (!core.isAttachedToWindow) return@launch
            performSnapshot(this@IGFWebView)
        }
        // Lets destroy cancel any captures still pending.
        cleanupCallbacks.add { job.cancel(null) }
    }

    internal suspend fun performSnapshot(view: IGFWebView) {
        try {
            // The block normally yields Unit, including the early return for an unlaid view, so
            // only a timeout after 3 s gives null and triggers the exception.
            withTimeoutOrNull(3000L) {
                // 检查 View 是否已完成布局
                if (view.width <= 0 || view.height <= 0) {
                    return@withTimeoutOrNull
                }

                // 1. 截图
                var bitmap = IGFCoreWebView.drawToBitmap(view.core, true)

                // 2. 纯色过滤：如果快照为单一颜色，丢弃该快照
                if (bitmap != null) {
                    // A single-colour capture is discarded, and the previous snapshot stays in
                    // place.
                    if (bitmap.isSingleColor()) {
                        DebugLogger.log("IGFWeb.log", false) { "[${view.hashCode()}] performSnapshot is SingleColor" }
                        bitmap.recycle()
                    } else {
                        runCatching {
                            view.snapshotBitmap?.recycle()
                        }
                        DebugLogger.log("IGFWeb.log", false) { "[${view.hashCode()}] performSnapshot success" }
                        view.snapshotBitmap = bitmap
                    }
                }
            } ?: throw RuntimeException("snapshot timeout")
        } catch (e: Throwable) {
            DebugLogger.log("IGFWeb.log", false) { "[${view.hashCode()}]enabledEventThrough, performSnapshot error:$e" }
        }
    }
}
