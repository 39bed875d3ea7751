/*
 * Event feed item list; @JvmOverloads adds a no-argument constructor giving an empty list.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class FishPoolEventVO @JvmOverloads constructor(
    var items: List<FishPoolEventTabFeedsItemData> = listOf()
) : Navigation, Serializable
