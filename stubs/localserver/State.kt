// The server replacement's state, held in memory: users and their sessions, published items, home tabs,
// visits, ad materials, the app's remote texts, conversations and their messages and the pushes waiting for each device.
package localserver

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class State {
    class User(val id: Long, val phone: String?) {
        /** What the profile calls answer: username, displayNick, avatar, bio, gender, birthday. */
        val profile = JSONObject()
    }

    class Session(val userId: Long, val deviceId: String)

    private val ids = AtomicLong(100_000)
    fun nextId() = ids.incrementAndGet()

    val users = ConcurrentHashMap<Long, User>()
    val phones = ConcurrentHashMap<String, Long>()
    /** The last code issued to each phone number. */
    val codes = ConcurrentHashMap<String, String>()
    val sessions = ConcurrentHashMap<String, Session>()
    val autoLoginTokens = ConcurrentHashMap<String, Session>()
    /** Cookie consent choices by user id, or by "device:<utdid>" for a guest (the login screen asks before sign-in). */
    val cookieSettings = ConcurrentHashMap<String, JSONObject>()

    /** Published items as the feeds list them (RecommendItemVO fields), newest last; "pin": pinned in its pool (the pool's item options page sets it). */
    val items = mutableListOf<JSONObject>()
    /** Pools as their PoolInfo (poolId, name, logo, creatorId, discoveryPool, ...) with their "tabs" (PoolTab fields). */
    val pools = mutableListOf<JSONObject>()
    /** The members of each pool, by pool id. */
    val poolMembers = ConcurrentHashMap<Long, MutableSet<Long>>()
    fun members(poolId: Long): MutableSet<Long> = poolMembers.getOrPut(poolId) { ConcurrentHashMap.newKeySet() }
    /** The pending applications to join each pool, by pool id: the applicant's id -> its text and the sessionId of its talk with the owner. */
    val poolApplications = ConcurrentHashMap<Long, MutableMap<Long, JSONObject>>()
    /** The users who like each item, by item id (a feed's like). */
    val likes = ConcurrentHashMap<Long, MutableSet<Long>>()
    var createPoolUrl: String? = null
    val homeTabs = mutableListOf(JSONObject(mapOf("code" to "all", "displayName" to "All", "order" to 0)))
    val visits = mutableListOf<JSONObject>()
    val deviceInfos = ConcurrentHashMap<String, JSONObject>()
    /** Ad materials by position id, and the users each one was already shown to. */
    val materials = ConcurrentHashMap<Long, JSONObject>()
    val materialShown = ConcurrentHashMap<Long, MutableSet<String>>()
    /** The app's remote texts: key -> language code (en-US, zh-HK, ...) -> text. */
    val i18nTexts = ConcurrentHashMap<String, Map<String, String>>()
    /** The share links handed out (ShareApis): the link's number is its index; each keeps the call's fields. */
    val shares = mutableListOf<JSONObject>()
    /** Media upload (MediaApis): the credentials issued by security token, the stored objects by "bucket/key", the committed objects. */
    val credentials = ConcurrentHashMap<String, JSONObject>()
    val objects = ConcurrentHashMap<String, ByteArray>()
    val media = mutableListOf<JSONObject>()

    // ---- messages (MsgApis) ----
    /** A conversation between users: its messages (MessageDO fields) in send order, and per member its unread count and pin. */
    class MsgSession(val id: Long, val type: Int, val members: List<Long>, val itemId: String?) {
        val messages = mutableListOf<JSONObject>()
        val unread = ConcurrentHashMap<Long, Int>()
        val pinned = ConcurrentHashMap.newKeySet<Long>()
        /** Members who removed it from their list (until a new message comes). */
        val removed = ConcurrentHashMap.newKeySet<Long>()
        var sortIndex = System.currentTimeMillis()
    }
    val msgSessions = ConcurrentHashMap<Long, MsgSession>()
    /** The conversation of [type] between [members] about [itemId], made on first use. */
    fun session(type: Int, members: List<Long>, itemId: String?): MsgSession =
        msgSessions.values.firstOrNull { it.type == type && it.members.toSet() == members.toSet() && it.itemId == itemId }
            ?: MsgSession(nextId(), type, members, itemId).also { msgSessions[it.id] = it }
    /** Each user's sync data (SyncData fields) in cursor order: the entry at index i has cursor i + 1. */
    val syncData = ConcurrentHashMap<Long, MutableList<JSONObject>>()

    /** Starts a session for the user on the device, with a token that can refresh it later. */
    fun signIn(user: User, deviceId: String): Pair<String, String> {
        val session = Session(user.id, deviceId)
        val sid = UUID.randomUUID().toString().replace("-", "")
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[sid] = session
        autoLoginTokens[token] = session
        return sid to token
    }

    // ---- pushes ----
    /** What devices sent: ACCS data, push clicks, exposures and dismissals, push tokens ("kind" tells which). */
    val upstream = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /**
     * A push is {"kind":"accs","serviceId","dataId","data"} for an app service, or {"kind":"agoo","id","body"}
     * for a notification.
     */
    private class Device(val queue: LinkedBlockingQueue<JSONObject> = LinkedBlockingQueue()) {
        @Volatile var userId: String? = null
        @Volatile var alias: String? = null
    }
    private val devices = ConcurrentHashMap<String, Device>()
    private fun device(utdid: String) = devices.getOrPut(utdid) { Device() }

    /** A push for every device bound to the user (by ACCS user or push alias). */
    fun pushToUser(userId: String, message: JSONObject) =
        devices.values.filter { it.userId == userId || it.alias == userId }.forEach { it.queue.add(message) }

    fun pushToDevice(utdid: String, message: JSONObject) { device(utdid).queue.add(message) }

    /** Records the device's bindings (its user and push alias), as a poll or a bind sends them. */
    fun bind(params: Map<String, String>) {
        val device = device(params["utdid"] ?: return)
        device.userId = params["userId"]?.ifEmpty { null }
        device.alias = params["alias"]?.ifEmpty { null }
    }

    /** The long poll of a device: records its bindings, waits up to 20 s for pushes and hands out all that wait. */
    fun poll(params: Map<String, String>): List<JSONObject> {
        val device = device(params["utdid"] ?: return emptyList())
        bind(params)
        val first = device.queue.poll(20, TimeUnit.SECONDS) ?: return emptyList()
        return listOf(first) + generateSequence { device.queue.poll() }
    }
}
