/*
 * Extends the promotion record with pool, owner and member fields; joinedStatus holds a raw code
 * that PoolJoinStatusEnum.codeOf turns into a state.
 */
package com.beldalix.fleamarket.main.pool.domain

import java.io.Serializable

class PoolPromotionVO : PoolPromotion(), Serializable {
    var joinedStatus: Int? = null
    var poolInfo: RealPoolInfo? = null
    var poolMemberCount: Long? = null
    var poolOwnerId: Long? = null
    var poolOwnerLogo: String? = null
    var poolOwnerNick: String? = null
    var randomMemberAvatars: List<String>? = null
}
