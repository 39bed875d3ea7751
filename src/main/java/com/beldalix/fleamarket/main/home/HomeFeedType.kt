/*
 * Kinds of entries in the home feed: items, events, banners and a bottom loading row.
 */
package com.beldalix.fleamarket.main.home

enum class HomeFeedType {
    ITEM, EVENT, BANNER, BOTTOM_LOAD
}
