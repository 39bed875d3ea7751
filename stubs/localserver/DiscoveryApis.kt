// The server replacement's discovery calls, answered as fleamarket/main/pool/FishPoolNetwork reads them for the
// pool tab's discovery scene: the discovery head (the tabs of the discovery pool the server holds) and a
// discovery tab's feeds (a promotion for each pool the server holds, with the caller's join status).
package localserver

import com.alibaba.fastjson.JSONObject

private const val PREFIX = "mtop.idle.global.fishpool."

fun discoveryApis(g: Gateway) {
    g.register(PREFIX + "discovery.head") { c ->
        val discovery = c.state.pools.find { it.getBoolean("discoveryPool") == true }
        JSONObject(mapOf(
            "discoverySlogan" to discovery?.getJSONObject("slogan"),
            "poolTabList" to (discovery?.getJSONArray("tabs") ?: emptyList<Any>()),
        ))
    }
    g.register(PREFIX + "discovery.feeds") { c ->
        val page = (c.data.getInteger("pageNum") ?: 1).coerceAtLeast(1)
        val size = (c.data.getInteger("pageSize") ?: 20).coerceAtLeast(1)
        val pools = c.state.pools.filter { it.getBoolean("discoveryPool") != true }.asReversed()
        val promotions = pools.drop((page - 1) * size).take(size).map { pool ->
            val poolId = pool.getLong("poolId")
            val members = c.state.members(poolId)
            val owner = pool.getLong("creatorId")?.let { c.state.users[it] }
            JSONObject(mapOf(
                "id" to poolId,
                "poolId" to poolId,
                "poolInfo" to JSONObject(pool.filterKeys { it != "tabs" }),
                "content" to JSONObject(mapOf("text" to pool.getString("description"))),
                "joinedStatus" to c.joinedStatus(poolId),
                "poolMemberCount" to members.size,
                "poolOwnerId" to pool.getLong("creatorId"),
                "poolOwnerNick" to (owner?.profile?.getString("displayNick") ?: ""),
                "randomMemberAvatars" to members.take(3).mapNotNull { c.state.users[it]?.profile?.getString("avatar") },
            ))
        }
        JSONObject(mapOf("promotionList" to promotions, "next" to (pools.size > page * size), "total" to pools.size))
    }
}
