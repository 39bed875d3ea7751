/*
 * Builds a log line with the tab title and the size of the second list in the pair.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO

internal class TabLogMessage(
    private val tab: HomeTab,
    private val value: Pair<String, List<RecommendItemVO>>,
) : () -> String {
    override fun invoke(): String = "tab:${tab.title} size:${value.second.size}"
}
