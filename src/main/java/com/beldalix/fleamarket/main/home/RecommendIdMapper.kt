/*
 * Maps a recommended item to the string form of its item id.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO

internal object RecommendIdMapper : Function1<RecommendItemVO, String> {
    override fun invoke(it: RecommendItemVO): String {
        return it.itemId.toString()
    }
}
