/*
 * Hosts a web view with a white, padded status layer stacked above it. load must run on the main
 * thread and skips a URL already loaded. Otherwise it shows the layer and starts igfWillLoad if
 * the previous page finished, or igfLoad if it did not; the completion callback hides the layer
 * and records the result. Touch handling claims vertical drags by asking the parent not to
 * intercept, and hands horizontal drags back to the parent.
 */
package com.beldalix.fleamarket.main.web

import com.beldalix.core.util.EasyLayout
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.widget.FrameLayout
import com.beldalix.boost.web.IGFWebView
import com.beldalix.boost.web.triggerJSWorker
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import com.beldalix.fleamarket.main.PageLoadClient
import kotlin.math.abs

class MainWebView(private val ctx: Context, val key:String?) : FrameLayout(ctx, null, 0, 0) {

    val webView: IGFWebView
    val statusView: IGFrameLayout
    var whenPageLoadSuccess: ((url:String)->Unit)? = null
        /**
         * load reads only the "_expectUrl_" entry from this map.
         */
        val metaInfo = mutableMapOf<String, Any>()
    var lastRecord: PageRecord? = null

    init {
        overScrollMode = OVER_SCROLL_NEVER

        webView = IGFWebView(ctx).apply {

            this@MainWebView.addView(
                this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
        }

        statusView = IGFrameLayout(ctx).apply {
            setBackgroundColor(
                Color.WHITE
            )

            setPadding(
                EasyLayout.dpToPx(ctx, 20f).toInt(), 0, EasyLayout.dpToPx(ctx, 20f).toInt(), 0
            )
        }

        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))



        webView.configure {
            overrideWebViewClient {

                PageLoadClient(this, this@MainWebView, 1)

            }
        }
    }


    var downX="0".toFloat()
    var downY="0".toFloat()
    private var intercepting = false

    fun load(url: String) {
            EasyThread.checkMainThread("must invoke on main thread")
        // Query strings are dropped from both URLs, so only the part before "?" is compared with
        // the expected URL, and a mismatch is only passed to the logger.
        val homeUrl = (metaInfo["_expectUrl_"] as String?)?.split("?")?.get(0)
            val loadURL = url.split("?")[0]
        DebugLogger.should(loadURL == homeUrl){
            "load url:$url in a webview with expectUrl:${metaInfo["_expectUrl_"]}"
        }
        // Reloads unless the same full URL, query included, is recorded as loaded; a changed query
        // or an unfinished previous load starts a new request.
        if (lastRecord?.url != url || !(lastRecord?.loaded?:false)){

            statusView.visibility = VISIBLE

            val currentRecord = PageRecord(url)

            webView.configure {
                if (lastRecord?.loaded == true) {
                    DebugLogger.debug("IGF-HOME", false) {"willLoad:$url"}
                    igfWillLoad(
                        ctx.triggerJSWorker(url)
                    ) { loaded ->
                        statusView.visibility = GONE
                        // Writes to the record captured for this request, so a late callback
                        // cannot mark a newer request as loaded.
                        currentRecord.loaded = loaded
                    }
                } else {
                    DebugLogger.debug("IGF-HOME", false) {"load:$url"}
                    igfLoad(
                        ctx.triggerJSWorker(url)
                    ) { loaded ->
                        statusView.visibility = GONE
                        currentRecord.loaded = loaded
                    }
                }
                // Replaced as soon as loading starts, so a repeat call before the callback fires
                // sees loaded false and loads again.
                lastRecord = currentRecord
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                intercepting = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                // A drag counts only past 10 px on its dominant axis; dx 4 with dy 15 is vertical.
                if (dy > dx && dy > 10f) {
                    //垂直方向滑动,拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                    intercepting = true
                } else if (dx > dy && dx > 10f) {
                    //水平方向滑动而是让给parent
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                intercepting = false
            }
        }
        // Returns the default ViewGroup result; this override only steers the parent's
        // interception.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (intercepting) {
            return super.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }
}
