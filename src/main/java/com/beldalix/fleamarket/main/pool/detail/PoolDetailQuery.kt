/*
 * Serializable navigation argument carrying an optional pool id, null by default.
 */
package com.beldalix.fleamarket.main.pool.detail

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PoolDetailQuery(val poolId: String? = null) : Navigation, Serializable
