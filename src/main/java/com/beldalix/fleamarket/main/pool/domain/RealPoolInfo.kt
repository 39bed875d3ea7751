/*
 * Holds one pool's full record: ids, timestamps, name, images, join rule, creator, extensions and
 * status. It hands poolId and logo to PoolInfo along with a fixed false.
 */
package com.beldalix.fleamarket.main.pool.domain

/**
 * poolType and status are kept as raw Int codes, not enum values.
 */
data class RealPoolInfo(
    override var poolId: Long? = null,
    override var logo: String? = null,
    var id: Long,
    var gmtCreate: Long,
    var gmtModified: Long,
    var name: String,
    var fandomName: String? = null,
    var description: String? = null,
    var bgImg: String? = null,
    var poolType: Int,
    var joinRule: JoinRule? = null,
    var creatorId: Long,
    var extensions: Map<String, String>? = null,
    var snapshot: String? = null,
    var status: Int,
    var version: Long? = null,
) : PoolInfo(poolId, logo, false)
