/*
 * Immutable tab belonging to one pool, with required id, timestamps, name, pool id and status,
 * plus optional settings.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class PoolTab(
    val id: Long,
    val gmtCreate: Long,
    val gmtModified: Long,
    val name: String,
    val description: String? = null,
    val contentType: Int? = null,
    val tabNature: Int? = null,
    val tabConfig: String? = null,
    val orderIndex: Long? = null,
    val createSource: Int? = null,
    val creatorId: Long? = null,
    val postHint: String? = null,
    val poolId: Long,
    val extensions: Map<String, String>? = null,
    val status: Int
) : Navigation, Serializable {

    /**
     * Only the exact string "true" under the key eventType counts; a missing map or key gives
     * false.
     */
    fun isEventTab() = extensions?.get("eventType") == "true"
}
