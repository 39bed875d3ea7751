/*
 * Identifies a tab within a pool and carries the pool's id, name and logo beside the tab's own id
 * and name. One constructor sets all five fields, and the empty one leaves them null.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PoolTab : Serializable, Navigation {
    var id: Long? = null
    var name: String? = null
    var poolId: Long? = null
    var poolName: String? = null
    var poolLogo: String? = null

    constructor(id: Long?, name: String?, poolId: Long?, poolName: String?, poolLogo: String?) {
        this.id = id
        this.name = name
        this.poolId = poolId
        this.poolName = poolName
        this.poolLogo = poolLogo
    }

    constructor()
}
