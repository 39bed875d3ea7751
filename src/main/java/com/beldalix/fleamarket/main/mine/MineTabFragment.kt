/*
 * Shows the profile tab as a pooled web view inside a fragment and tells the web page when the tab
 * appears or disappears. createView inflates the layout, pads it for window insets and the nav
 * bar, picks a release or pre-release page address from the network environment, then reuses or
 * creates the web view keyed "Mine" and loads it with from=tab. Appear events fire on every start
 * of the view lifecycle and whenever the fragment is unhidden, and disappear events fire on
 * hiding. Both need webContainer, which only createView sets.
 */
package com.beldalix.fleamarket.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.appEnv
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.web.WebMediaPicker
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.MainTabBaseFragment
import com.beldalix.fleamarket.main.MainTabNavBarStatus
import com.beldalix.fleamarket.main.web.MainWebView
import kotlinx.coroutines.launch

class MineTabFragment : MainTabBaseFragment() {

    override val pageUTParams: StatusCodes by lazy {
        PageSpmInfo("PageGF_Profile", "29463982", null)
    }

    override val unitModel: UnitModel by lazy { ViewModelProvider(this)[MineTabUnit::class.java] }
    /**
     * Stays null until createView runs, so appear and disappear calls made before that do nothing.
     */
    var webContainer: MainWebView? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DebugLogger.log("MineTabFragment", false) { "onHiddenChanged($hidden)" }
        if (hidden) {
            webContainer?.webView?.let { webView ->
                DebugLogger.log("MineTabFragment", false) { "fireViewDisappearEvent to webview." }
                mainActivity?.also {
                    // Sent only while a host activity is present, although the block itself never
                    // uses it.
                    WebMediaPicker.onViewDisappear(webView)
                }
            }
        } else {
            fireViewAppearEventToWebView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The block passed to repeatOnLifecycle is executed when the lifecycle
            // is at least STARTED and is cancelled when the lifecycle is STOPPED.
            // It automatically restarts the block when the lifecycle is STARTED again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Because this re-runs on every return to STARTED, coming back from another screen
                // also signals appear, separately from the unhide path.
                fireViewAppearEventToWebView()
            }
        }
    }

    override fun createView(
        act: UnitHostActivity,
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        val view = inflater.inflate(R.layout.main_tab_mine_layout, group, false)

        val ctx = mainActivity!!
        val mainModel = mainModel!!
        // The activity is the lifecycle owner here, so this observer lives as long as the
        // activity, not the view; top padding is zero and the bottom keeps room for the nav bar.
        mainModel.windowInsets.observe(ctx) { padding ->
            padding?.also { rect ->
                view.setPadding(
                    rect.left,
                    0,
                    rect.right,
                    resources.getDimension(R.dimen.main_tab_nav_bar_height).toInt()
                )
            }
        }

        visibleState.observe(viewLifecycleOwner) {
            if (it == true) {
                // Only true shows the nav bar, while false or null leaves its status unchanged.
                mainModel.navBarStatus.value = MainTabNavBarStatus.VisibleNoAnim
            }
        }

        val wc = view.findViewById<FrameLayout>(R.id.tab_web_container)
        val url =
            if (ctx.appEnv.netEnv == NetEnv.Release)
                "https://h5-m.ingoofish.com/app/beldalix-F2e/app-home/profile"
            else "https://pre-h5-m.ingoofish.com/app/beldalix-F2e/app-home/profile"

        // A base address without '?' becomes base?from=tab, and one that already has a query gets
        // &from=tab appended.
        val targetUrl = "$url${if (url.contains("?")) "&" else "?"}from=tab"

        // Reuse the existing "Mine" web view if one is already pooled
        ctx.addWebView { exists ->
            var w = exists.find { it.key == "Mine" }
            if (w == null) {
                w = MainWebView(ctx, "Mine")
                // Records the base address without from=tab, and only when the view is new, so a
                // reused view keeps its earlier metadata.
                w.metaInfo["_expectUrl_"] = url
            }
            w
        }.also {
            webContainer = it
            // Adds the web view to the container before loading it.
            wc.addView(it)
            it.load(targetUrl)
        }

        afterViewReady()
        return view
    }

    fun fireViewAppearEventToWebView() {
        webContainer?.webView?.let { webView ->
            DebugLogger.log("MineTabFragment", false) { "fireViewAppearEvent to webview." }
            mainActivity?.also {
                WebMediaPicker.onViewAppear(webView)
            }
        }
    }
}
