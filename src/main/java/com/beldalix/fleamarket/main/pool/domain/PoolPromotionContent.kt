/*
 * Promotion body of optional text and optional images, both null until set.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PoolPromotionContent : Navigation, Serializable {
    var imageList: List<FishPoolJoinImageInfo>? = null
    var text: String? = null
}
