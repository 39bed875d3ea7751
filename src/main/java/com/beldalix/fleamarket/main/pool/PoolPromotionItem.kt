/*
 * Wraps a promotion VO; a null promotionId falls back to vo.id as text, and throws if that is also
 * null.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolPromotionVO

class PoolPromotionItem(
    val vo: PoolPromotionVO,
    promotionId: String?,
) {
    val promotionId = promotionId ?: vo.id!!.toString()

    //是否已经加入
    var joinedStatus = vo.joinedStatus
}
