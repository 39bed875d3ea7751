/*
 * Returns a lambda, not the string, that builds the refreshTabs message.
 */
package com.beldalix.fleamarket.main.home

private fun refreshTabsUserLog(usedUserId: Any?) = {
    "refreshTabs, use userId:$usedUserId"
}
