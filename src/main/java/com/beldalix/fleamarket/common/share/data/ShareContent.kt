/*
 * Extends recommended-item data with a nullable purchasability flag and event check.
 */
package com.beldalix.fleamarket.common.share.data

import com.beldalix.fleamarket.dto.RecommendItemVO

open class ShareContent {

    class Item : RecommendItemVO() {

        var itemCanBuy: Boolean? = null

        /**
         * True whenever eventInfo is non-null, whatever it holds.
         */
        fun isEvent(): Boolean = eventInfo != null
    }
}
