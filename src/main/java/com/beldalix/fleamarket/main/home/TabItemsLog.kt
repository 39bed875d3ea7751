package com.beldalix.fleamarket.main.home

/**
 * The refresh-feeds debug log message: [tab]'s code and the loaded item ids.
 */
class TabItemsLog(
    private val tab: HomeTabDO,
    private val itemIds: String
) : () -> String {

    override fun invoke(): String {
        // Example: code "rec" with ids "1, 2" gives "tab:rec items:1, 2".
        return "tab:${tab.code} items:$itemIds"
    }
}
