/*
 * Stateless function object that keys a promotion item by its promotionId string.
 */
package com.beldalix.fleamarket.main.pool

object PromotionIdMapper : (PoolPromotionItem) -> String {

    override fun invoke(it: PoolPromotionItem): String {
        return it.promotionId
    }
}
