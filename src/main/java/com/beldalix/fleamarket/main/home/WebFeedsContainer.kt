/*
 * A FrameLayout that holds at most one home MainWebView and loads the page for a tab position into
 * it. findOrCreateWebView reuses a web view whose expected URL contains the tab URL's path.
 * attachWebView moves that view into this container, first detaching it from another container and
 * replacing this container's old child. The companion's activePositions and inactivePositions sets
 * are shared by every container, and deactivateCurrent moves a position from active to inactive.
 * buildTabUrl picks the tab URL and rewrites its host to match the current network environment.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.beldalix.boost.appEnv
import com.beldalix.boost.isAppBootCompleted
import com.beldalix.boost.setAppBootCompleted2
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.web.MainWebView

class WebFeedsContainer @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0) {

    /**
     * Position that deactivateCurrent moves to the inactive set; null is treated as -1.
     */
    var currentPosition: Int? = null

    val webViews = LinkedHashSet<MainWebView>()

    companion object {
        // These sets are shared by all containers, and the shown code keeps them apart: a position
        // moves from one set to the other and is never left in both.
        val activePositions = LinkedHashSet<Int>()
        val inactivePositions = LinkedHashSet<Int>()

        fun findOrCreateWebView(
            container: WebFeedsContainer,
            webViews: Set<MainWebView>,
            position: Int,
            tab: HomeTab
        ): MainWebView {
            // Only the part before ? is matched. For a default URL ending in home?index=1&code=x,
            // the search is for the path ending in home, so a view created for another index of
            // the same page also matches.
            val url = container.buildTabUrl(position, tab)
            // Reuse a matching home web view, otherwise create a new one
            return webViews.firstOrNull { webView ->
                webView.key == "IGF-HOME" && (webView.metaInfo["_expectUrl_"] as String?)?.contains(url.split("?")[0]) == true
            } ?: MainWebView(container.ctx, "IGF-HOME").also {
                // A new view stores the full URL it was made for, and later lookups match against
                // it.
                it.metaInfo.put("_expectUrl_", url)
            }
        }
    }

    /**
     * Returns early if the view is already this container's child. Otherwise it deactivates and
     * removes the view from its previous WebFeedsContainer, then deactivates and removes this
     * container's own child, and finally adds and loads the view through root().
     */
    public fun attachWebView(position: Int, tab: HomeTab, webView: MainWebView) {
        DebugLogger.assertTrue(childCount <= 1) {
            "should only have one child"
        }
        // The child is read before any removal, so the same-view check and the replacement below
        // both refer to the current child.
        val oldWebView = getChildAt(0)
        // Called only after old children are removed, so the view becomes the only child and fills
        // the container (-1 is MATCH_PARENT).
        fun root() {
            addView(webView, LayoutParams(-1, -1))
            val url = buildTabUrl(position, tab)
            DebugLogger.log("IGF-HOME", false) {
                "position:$position stub:${hashCode()} attach:${webView.getTag()} url:${url}"
            }
            // App boot is marked complete after the first https page loads while boot is still
            // incomplete; post runs that call later on the view's message queue.
            webView.whenPageLoadSuccess = { url ->
                if (url.contains("https://") && !ctx.isAppBootCompleted) {
                    webView.post {
                        ctx.setAppBootCompleted2("HomeWebPage")
                    }
                }
            }
            webView.load(url)
            webView.requestLayout()
            webView.invalidate()
        }
        if (oldWebView != null && oldWebView == webView) return
        val parent = webView.getParent()
        if (parent != null && parent != this) {
            // If the parent is not a WebFeedsContainer, this cast throws.
            val coreProxy = parent as WebFeedsContainer
            coreProxy.deactivateCurrent()
            coreProxy.removeView(webView)
            DebugLogger.log("IGF-HOME", false) {
                "stub:${parent.hashCode()} detach:${webView.getTag()}"
            }
        }
        if (oldWebView != null) {
            deactivateCurrent()
            removeView(oldWebView)
            DebugLogger.log("IGF-HOME", false) {
                "stub:${hashCode()} detach:${oldWebView.getTag()}"
            }
        }
        root()
    }

    /**
     * Deactivation happens only if the position is active and a MainWebView is still the child, so
     * this must run before the view is removed.
     */
    fun deactivateCurrent() {
        val position = currentPosition ?: -1
        if (activePositions.contains(position) && getChildAt(0) is MainWebView) {
            activePositions.remove(position)
            inactivePositions.add(position)
        }
    }

    /**
     * The tab label is used as the URL when present; otherwise a default home URL carries the
     * position as index and the title as code.
     */
    fun buildTabUrl(position: Int, tab: HomeTab): String {
        var path = tab.label
        if (path == null) {
            path = when (appEnv(ctx).netEnv) {
                NetEnv.Daily, NetEnv.PreRelease -> {
                    "https://pre-h5-m.shop.example/app/shop-F2e/app-home/home?index=${position}&code=${tab.title}"
                }

                NetEnv.Release -> "https://h5-m.shop.example/app/shop-F2e/app-home/home?index=${position}&code=${tab.title}"
            }
        }
        var r = path
        // Point the url at the host of the current network environment
        when (appEnv(ctx).netEnv) {
            NetEnv.Release -> {
                if (r.contains("https://pre-h5-m.shop.example")) {
                    r = r.replace(
                        "https://pre-h5-m.shop.example",
                        "https://h5-m.shop.example"
                    )
                }
            }

            else -> {
                if (r.contains("https://h5-m.shop.example")) {
                    r = r.replace(
                        "https://h5-m.shop.example",
                        "https://pre-h5-m.shop.example"
                    )
                }
            }
        }
        return r
    }
}
