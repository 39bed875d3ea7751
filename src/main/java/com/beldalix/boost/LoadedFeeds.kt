/*
 * Event carrying an untyped list of items and whether more remain.
 */
package com.beldalix.boost

class LoadedFeeds(
    val list: List<*>,
    val hasMore: Boolean,
) :
    BaseEvent()
