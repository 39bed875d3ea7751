/*
 * Builds log text naming the refreshed tab and the user id used.
 */
package com.beldalix.fleamarket.main.home

internal fun refreshFeedLog(tab: HomeTab, userId: String) = "refreshFeed:${tab.title} used userId:$userId"
