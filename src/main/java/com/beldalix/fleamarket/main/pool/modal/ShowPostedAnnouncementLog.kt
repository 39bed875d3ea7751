/*
 * Builds a debug log message on demand, formatting the item through its toString only when
 * invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.dto.RecommendItemVO

internal class ShowPostedAnnouncementLog(private val itemVO: RecommendItemVO) : (() -> String) {

    override fun invoke(): String = "Showing posted announcement: $itemVO"
}
