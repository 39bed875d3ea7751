/*
 * Each call fills an MtopRequest2 in place: the subclass gives the API suffix and a lambda for its
 * parameters, and invoke sets the full name, a fixed version and the JSON body. The parameters are
 * built only when invoke runs, and each invoke serializes them again. Map-based calls send each
 * map key as a JSON field, and request-object calls send the whole object as fastjson serializes
 * it.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.fleamarket.main.pool.domain.FishPoolDiscoveryFeedsRequest
import com.beldalix.fleamarket.main.pool.domain.FishPoolJoinRequest
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsRequest

/** The gateway calls of FishPoolNetwork: each names its API and sends its parameters as JSON. */
abstract class FishPoolCall(private val api: String, private val params: () -> Any) : (MtopRequest2) -> Unit {
    override fun invoke(request: MtopRequest2) {
        // For example, PoolHeadCall gives the name mtop.idle.global.fishpool.head.
        request.apiName = "mtop.idle.global.fishpool.$api"
        request.apiVersion = "1.0"
        // For example, PoolHeadCall(5) produces the body {"poolId":5}.
        request.data = JSON.toJSONString(params())
    }
}

class CollectItemCall(poolId: Long, itemId: Long, collect: Boolean) :
    FishPoolCall("item.collect", { mapOf("poolId" to poolId, "itemId" to itemId, "collect" to collect) })

class DiscoveryFeedsCall(request: FishPoolDiscoveryFeedsRequest) : FishPoolCall("discovery.feeds", { request })

/**
 * This is a singleton because it takes no parameters, and its body is the empty JSON object {}.
 */
object DiscoveryPoolHeadCall : FishPoolCall("discovery.head", { emptyMap<String, Any>() })

/**
 * pageNumber and pageSize are sent as given, with no range check.
 */
class PoolAnnouncementListCall(poolId: Long, type: String, pageNumber: Int, pageSize: Int) : FishPoolCall(
    "announcement.list", { mapOf("poolId" to poolId, "type" to type, "pageNumber" to pageNumber, "pageSize" to pageSize) })

class PoolHeadCall(poolId: Long) : FishPoolCall("head", { mapOf("poolId" to poolId) })

class PoolStarredEventListCall(poolId: Long, pageNumber: Int, pageSize: Int) : FishPoolCall(
    "starred.event.list", { mapOf("poolId" to poolId, "pageNumber" to pageNumber, "pageSize" to pageSize) })

class TabFeedsCall(request: FishPoolTabFeedsRequest) : FishPoolCall("tab.feeds", { request })

class UserJoinedPoolListCall(pageNumber: Int, pageSize: Int) :
    FishPoolCall("user.joined.list", { mapOf("pageNumber" to pageNumber, "pageSize" to pageSize) })

class JoinPoolCall(poolId: Long) : FishPoolCall("join", { mapOf("poolId" to poolId) })

class JoinPoolWithVerCodeCall(poolId: Long, verCode: String) :
    FishPoolCall("join.vercode", { mapOf("poolId" to poolId, "verCode" to verCode) })

class QuitPoolCall(poolId: Long) : FishPoolCall("quit", { mapOf("poolId" to poolId) })

class RemoveAnnouncementCall(announcementId: Long) : FishPoolCall("announcement.remove", { mapOf("announcementId" to announcementId) })

class SubmitJoinRequestCall(joinRequest: FishPoolJoinRequest) : FishPoolCall("join.request.submit", { joinRequest })
