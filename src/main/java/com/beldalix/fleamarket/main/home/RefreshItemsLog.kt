/*
 * Formats a log line from the tab title and the loaded item ids.
 */
package com.beldalix.fleamarket.main.home

internal class RefreshItemsLog(
    private val tab: HomeTab,
    private val itemIds: String,
) : () -> String {
    override fun invoke(): String = "tab:${tab.title} items:$itemIds"
}
