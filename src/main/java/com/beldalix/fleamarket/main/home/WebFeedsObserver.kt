/*
 * Observes the home tab state and decides whether this container's position should show a web
 * view, then records which position is active. If the emitted tab is not selected, positions
 * within one of its type get a web view; if it is selected, only the position equal to its type
 * does. The web view comes from MainActivity.addWebView, which receives a lambda that finds or
 * creates one with findOrCreateWebView.
 */
package com.beldalix.fleamarket.main.home

import androidx.lifecycle.Observer
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.web.MainWebView
import com.beldalix.fleamarket.main.web.WebListener

class WebFeedsObserver(
    val container: WebFeedsContainer,
    val position: Int,
    val model: HomeModel,
    val tab: HomeTab,
    val webViewProvider: WebListener
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        // Any emitted value that is not a HomeTab, including null, throws here.
        val state = it as HomeTab
        val np = WebFeedsContainer.activePositions
        val inp = WebFeedsContainer.inactivePositions
        when (state.selected != true) {
            true -> {
                // For example, type 3 attaches web views at positions 2, 3 and 4; type is compared
                // directly with positions.
                val max = state.type + 1
                val min = state.type - 1
                if (position in min..max) {
                    container.attachWebView(
                        position,
                        tab,
                        (webViewProvider as MainActivity).addWebView {
                            WebFeedsContainer.findOrCreateWebView(
                                container,
                                it,
                                position,
                                tab
                            )
                        }
                    )
                }
            }

            false -> {
                if (position == state.type) {
                    container.attachWebView(
                        position,
                        tab,
                        (webViewProvider as MainActivity).addWebView {
                            WebFeedsContainer.findOrCreateWebView(
                                container,
                                it,
                                position,
                                tab
                            )
                        }
                    )
                }
            }
        }
        // The emitted position is moved from inactive to active only if this container now shows a
        // MainWebView and that position is not already active.
        if (state.type == position && container.getChildAt(0) is MainWebView && !np.contains(
                state.type
            )
        ) {
            inp.remove(state.type)
            np.add(state.type)
        }
    }
}
