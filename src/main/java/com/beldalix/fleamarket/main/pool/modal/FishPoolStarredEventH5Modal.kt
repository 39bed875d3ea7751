/*
 * Holds one pool's user operations: whether anything changed, the removed and unstarred ids, and
 * the publish state, as a serializable navigation payload.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.core.base.Navigation
import java.io.Serializable

class FishPoolStarredEventH5Modal {
    data class UserOperations @JvmOverloads constructor(
        val poolId: String,
        val changed: Boolean,
        val removed: List<Long>? = listOf(),
        val unstar: List<Long>? = listOf(),
        val published: Boolean? = false
        ) : Navigation, Serializable
}
