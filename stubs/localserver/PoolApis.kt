// The server replacement's pool calls, answered as fleamarket/main/pool/FishPoolNetwork reads them: the
// pools a user joined (and the discovery pools everyone sees), a pool's head with its tabs, joining and
// quitting, joining by invitation code or by an application kept as pending (and its card in the applicant's talk with
// the owner, whose buttons decide it), a pool tab's feeds (the published items that name the pool, pinned ones first), its announcements (the items posted to it
// as announcements) and removing one, and liking an item (State.likes).
package localserver

import com.alibaba.fastjson.JSONObject
import java.util.concurrent.ConcurrentHashMap

private const val PREFIX = "mtop.idle.global.fishpool."
private const val JOINED = 1
private const val NOT_JOINED = 0
private const val REVIEWING = 3

private fun Call.userOrNull(): State.User? = runCatching { user() }.getOrNull()

/** The caller's join status in the pool: a member (JOINED), an applicant (REVIEWING) or neither. */
fun Call.joinedStatus(poolId: Long): Int {
    val user = userOrNull() ?: return NOT_JOINED
    return when {
        user.id in state.members(poolId) -> JOINED
        state.poolApplications[poolId]?.containsKey(user.id) == true -> REVIEWING
        else -> NOT_JOINED
    }
}

private fun Call.pool(): JSONObject {
    val id = data.getLong("poolId") ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "poolId is missing")
    return state.pools.find { it.getLong("poolId") == id } ?: throw ApiError("FAIL_BIZ_POOL_NOT_FOUND", "no pool $id")
}

/** An item as the caller sees it in a feed: its like count, whether the caller likes it, and the pool it was posted in. */
fun Call.seen(item: JSONObject): JSONObject {
    val likers = state.likes[item.getLong("itemId")].orEmpty()
    val user = userOrNull()
    val pool = state.pools.find { it.getLong("poolId") == item.getLong("poolId") }
    val fishPools = pool?.let { listOf(mapOf("id" to it.getLong("poolId"), "name" to it.getString("name"), "logo" to it.getString("logo"), "tabId" to item.getLong("tabId"))) }
    return JSONObject(item + mapOf("collectCnt" to likers.size, "collected" to (user != null && user.id in likers)) +
        (fishPools?.let { mapOf("fishPools" to it) } ?: emptyMap()))
}

/** What the app reads as a pool's PoolInfo (RealPoolInfo or DiscoveryPoolInfo): the pool without its tabs. */
private fun info(pool: JSONObject) = JSONObject(pool.filterKeys { it != "tabs" })

/** A pool's announcements, newest first; the pool's owner gets the options button on each. */
private fun Call.announcements(pool: JSONObject): List<JSONObject> {
    val owner = userOrNull()?.id == pool.getLong("creatorId")
    return state.items.asReversed().filter { it.getLong("poolId") == pool.getLong("poolId") && it.getBoolean("setAnnouncement") == true }
        .map { JSONObject(mapOf("dataType" to 1, "data" to seen(it), "hasMoreButton" to owner)) }
}

/** The pool owner's decision on a pending application (the query of its card's button): approving makes the applicant a
 *  member, declining drops the application; either way it is no longer pending. The card's status text for it. */
fun Call.decideApplication(query: JSONObject): String {
    val poolId = query.getLong("poolId")
    val pool = state.pools.find { it.getLong("poolId") == poolId } ?: throw ApiError("FAIL_BIZ_POOL_NOT_FOUND", "no pool $poolId")
    if (user().id != pool.getLong("creatorId")) throw ApiError("FAIL_BIZ_NO_PERMISSION", "not the pool's owner")
    val applicant = query.getLong("applicantId") ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "applicantId is missing")
    state.poolApplications[poolId]?.remove(applicant) ?: throw ApiError("FAIL_BIZ_APPLICATION_NOT_FOUND", "no pending application")
    val approved = query.getString("decision") == "approve"
    if (approved) state.members(poolId).add(applicant)
    return if (approved) "Approved" else "Disapproved"
}

fun poolApis(g: Gateway) {
    g.register(PREFIX + "user.joined.list") { c ->
        val user = c.userOrNull()
        val listed = c.state.pools.filter {
            it.getBoolean("discoveryPool") == true || (user != null && user.id in c.state.members(it.getLong("poolId")))
        }
        val page = (c.data.getInteger("pageNumber") ?: 1).coerceAtLeast(1)
        val size = (c.data.getInteger("pageSize") ?: 20).coerceAtLeast(1)
        JSONObject(mapOf(
            "userId" to user?.id,
            "poolInfoList" to listed.drop((page - 1) * size).take(size).map(::info),
            "total" to listed.size,
            "createPoolUrl" to c.state.createPoolUrl,
        ))
    }

    g.register(PREFIX + "head") { c ->
        val pool = c.pool()
        val poolId = pool.getLong("poolId")
        val owner = c.state.users[pool.getLong("creatorId")]
        val user = c.userOrNull()
        JSONObject(mapOf(
            "poolInfo" to info(pool),
            "poolOwnerId" to pool.getLong("creatorId"),
            "poolOwnerNick" to (owner?.profile?.getString("displayNick") ?: ""),
            "poolOwnerLogo" to (owner?.profile?.getString("avatar") ?: ""),
            "poolMemberCount" to c.state.members(poolId).size,
            "poolOwned" to (user != null && user.id == pool.getLong("creatorId")),
            // The pool's owner may post its announcements (the announcement sheet's add button).
            "userPermissionList" to if (user != null && user.id == pool.getLong("creatorId")) listOf("UPDATE_POOL_ANNOUNCEMENT") else emptyList(),
            "joinedStatus" to c.joinedStatus(poolId),
            "sessionId" to user?.let { c.state.poolApplications[poolId]?.get(it.id)?.getLong("sessionId") },
            "poolTabList" to (pool.getJSONArray("tabs") ?: emptyList<Any>()),
            "announcements" to mapOf("announcementRedPoint" to false, "items" to c.announcements(pool).take(1)),
        ))
    }

    g.register(PREFIX + "announcement.list") { c ->
        val page = (c.data.getInteger("pageNumber") ?: 1).coerceAtLeast(1)
        val size = (c.data.getInteger("pageSize") ?: 20).coerceAtLeast(1)
        val listed = c.announcements(c.pool())
        JSONObject(mapOf("items" to listed.drop((page - 1) * size).take(size), "next" to (listed.size > page * size),
            "total" to listed.size, "serverTime" to System.currentTimeMillis().toString()))
    }

    // The pool's owner or the poster takes an announcement down: it is no longer an announcement of the pool.
    g.register(PREFIX + "announcement.remove") { c ->
        val id = c.data.getLong("announcementId")
        val item = c.state.items.find { it.getLong("itemId") == id && it.getBoolean("setAnnouncement") == true }
            ?: throw ApiError("FAIL_BIZ_ANNOUNCEMENT_NOT_FOUND", "no announcement $id")
        val owner = c.state.pools.find { it.getLong("poolId") == item.getLong("poolId") }?.getLong("creatorId")
        if (c.user().id != item.getLong("userId") && c.user().id != owner) throw ApiError("FAIL_BIZ_NO_PERMISSION", "not yours")
        item["setAnnouncement"] = false
        JSONObject(mapOf("success" to true))
    }

    g.register(PREFIX + "join") { c ->
        c.state.members(c.pool().getLong("poolId")).add(c.user().id)
        JSONObject(mapOf("success" to true))
    }

    // Joining by the pool's invitation code (its joinRule's invitationCode): the right code makes the caller a member.
    g.register(PREFIX + "join.vercode") { c ->
        val pool = c.pool()
        val code = pool.getJSONObject("joinRule")?.getString("invitationCode")
        if (code.isNullOrEmpty() || c.data.getString("verCode") != code) throw ApiError("FAIL_BIZ_INVITATION_CODE_WRONG", "Wrong invitation code")
        c.state.members(pool.getLong("poolId")).add(c.user().id)
        JSONObject(mapOf("success" to true))
    }

    // An application to join: kept as pending (the head and the discovery feeds answer REVIEWING), with a conversation
    // between the applicant and the pool's owner, whose sessionId the app opens. The applicant's card goes into it: the
    // owner's block has the buttons that decide it (action.callback, see decideApplication), the applicant's a status.
    g.register(PREFIX + "join.request.submit") { c ->
        val pool = c.pool()
        val me = c.user().id
        val members = listOfNotNull(me, pool.getLong("creatorId")).distinct()
        val session = c.state.session(2, members, null)
        c.state.poolApplications.getOrPut(pool.getLong("poolId")) { ConcurrentHashMap() }[me] =
            JSONObject(mapOf("text" to c.data.getString("text"), "sessionId" to session.id))
        val url = { decision: String -> "callback://fishpool.join.request/1.0?poolId=${pool.getLong("poolId")}&applicantId=$me&decision=$decision" }
        val owner = JSONObject(mapOf("visibleUserId" to pool.getLong("creatorId"), "leftButtonText" to "Disapprove", "leftButtonUrl" to url("disapprove"),
            "rightButtonText" to "Approve", "rightButtonUrl" to url("approve"), "statusText" to "Pending"))
        val card = JSONObject(mapOf("title" to "Request to join ${pool.getString("name")}", "description" to c.data.getString("text"),
            "userPrivateBlocks" to listOf(owner, JSONObject(mapOf("visibleUserId" to me, "statusText" to "Pending")))))
        deliver(c.state, session, me, "join-${c.state.nextId()}", JSONObject(mapOf("contentType" to 27, "doubleButtonCard" to card)))
        JSONObject(mapOf("sessionId" to session.id))
    }

    g.register(PREFIX + "quit") { c ->
        c.state.members(c.pool().getLong("poolId")).remove(c.user().id)
        JSONObject(mapOf("success" to true))
    }

    // A tab's feeds: pinned items first, then newest first; the pool's owner gets the options button on each.
    g.register(PREFIX + "tab.feeds") { c ->
        val pool = c.pool()
        val poolId = pool.getLong("poolId")
        val owner = c.userOrNull()?.id == pool.getLong("creatorId")
        val page = (c.data.getInteger("pageNumber") ?: 1).coerceAtLeast(1)
        val size = (c.data.getInteger("pageSize") ?: 20).coerceAtLeast(1)
        val listed = c.state.items.asReversed().filter { it.getLong("poolId") == poolId }.sortedByDescending { it.getBoolean("pin") == true }
        JSONObject(mapOf(
            "items" to listed.drop((page - 1) * size).take(size)
                .map { JSONObject(mapOf("data" to c.seen(it), "pin" to (it.getBoolean("pin") == true), "hasMoreButton" to owner)) },
            "next" to (listed.size > page * size),
            "total" to listed.size,
            "serverTime" to System.currentTimeMillis().toString(),
        ))
    }

    // A like from a feed (home or a pool's): the signed-in user likes or stops liking the item.
    g.register(PREFIX + "item.collect") { c ->
        val itemId = c.data.getLong("itemId") ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "itemId is missing")
        val item = c.state.items.find { it.getLong("itemId") == itemId } ?: throw ApiError("FAIL_BIZ_ITEM_NOT_FOUND", "no item $itemId")
        val user = c.user()
        val likers = c.state.likes.getOrPut(itemId) { ConcurrentHashMap.newKeySet() }
        if (c.data.getBoolean("collect") == true) likers.add(user.id) else likers.remove(user.id)
        val seen = c.seen(item)
        JSONObject(mapOf("collected" to seen["collected"], "collectCnt" to seen["collectCnt"]))
    }
}
