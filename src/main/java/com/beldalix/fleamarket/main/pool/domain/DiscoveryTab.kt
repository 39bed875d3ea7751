/*
 * Serializable navigation model for one discovery tab, with an optional ordering index.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class DiscoveryTab(
    val id: Long,
    val name: String,
    val orderIndex: Long?,
) : Navigation, Serializable
