/*
 * Plain mutable, serializable promotion record; every field is nullable and starts null, so
 * readers must handle absent values.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

open class PoolPromotion : Navigation, Serializable {
    var content: PoolPromotionContent? = null
    var extensions: Map<String, String>? = null
    var gmtCreate: Long? = null
    var gmtModified: Long? = null
    var id: Long? = null
    var poolId: Long? = null
    var poolType: Int? = null
    var status: Int? = null
    var tenantId: String? = null
}
