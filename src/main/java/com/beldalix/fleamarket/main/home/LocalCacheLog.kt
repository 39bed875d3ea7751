/*
 * Builds a debug line for a list position and whether its item has a local cache, for example
 * "position:3 localCache:true".
 */
package com.beldalix.fleamarket.main.home

import app.common.AppHelpers

internal class LocalCacheLog(
    private val position: Int,
    private val feedVO: HomeFeedVO
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("position:")
            append(position)
            append(" localCache:")
            append(AppHelpers.hasLocalCache(feedVO.vo))
        }
    }
}
