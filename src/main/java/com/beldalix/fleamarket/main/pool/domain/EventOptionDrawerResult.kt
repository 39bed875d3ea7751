/*
 * Serializable drawer result: a type string plus removed and star flags, both false by default.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class EventOptionDrawerResult(
    val type: String,
    val removed: Boolean = false, // 是否删除
    val star: Boolean = false,
    ): Navigation, Serializable
