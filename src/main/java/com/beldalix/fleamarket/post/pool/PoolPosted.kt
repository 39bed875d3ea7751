/*
 * A navigation value carrying the posted item and whether it was an edit; edit defaults to false.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

class PoolPosted(val item: RecommendItemVO, val edit: Boolean = false) :
    Navigation, Serializable
