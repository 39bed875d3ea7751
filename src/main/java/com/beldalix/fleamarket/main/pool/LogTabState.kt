/*
 * Lazily builds a debug line with the tab's name and its FlowState.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.FlowState

internal class LogTabState(private val tab: PoolTabItem, private val state: FlowState) : () -> String {
    override fun invoke(): String {
        return "tab:${tab.tabName}, showState:$state"
    }
}
