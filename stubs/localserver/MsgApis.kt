// The server replacement's message calls (mtop.idle.global.msg.*), answered as boost/msg/MsgNetwork reads
// them: conversations between users (made on demand), their messages, each member's unread count, pin and
// removal, each user's sync data (one entry per message, cursor = its place), which is also pushed to
// the user's devices as ACCS data of the IM service (the receivers get a notification push too), item cards made by a message task, card callbacks
// (a pool application's decision changes its card, which goes to the members' sync data as an update).
package localserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

private const val PREFIX = "mtop.idle.global.msg."
private const val IM_SERVICE = "global-idleim"

fun msgApis(g: Gateway) {
    g.register(PREFIX + "create.session") { c ->
        val me = c.user().id
        val req = c.req()
        val type = req.getInteger("sessionType") ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "sessionType is missing")
        val members = listOfNotNull(me, req.getString("userId")?.toLongOrNull()).distinct()
        val itemId = req.getString("targetId")
        val session = c.state.session(type, members, itemId)
        session.removed.remove(me)
        JSONObject(mapOf("session" to JSONObject(mapOf("sessionId" to session.id, "sessionType" to type))))
    }

    // The user's sessions of the asked types, newest first; a sortIndex asks for the page after it.
    g.register(PREFIX + "list.digest") { c ->
        val me = c.user().id
        val req = c.req()
        val types = req.getJSONArray("sessionTypes")?.map { (it as Number).toInt() }
        val after = req.getLong("sortIndex") ?: 0L
        val count = req.getInteger("count") ?: 50
        val listed = c.state.msgSessions.values
            .filter { me in it.members && me !in it.removed && (types == null || it.type in types) }
            .filter { after <= 0L || it.sortIndex < after }
            .sortedByDescending { it.sortIndex }
        val page = listed.take(count)
        JSONObject(mapOf("digestList" to page.map { digest(c.state, it, me) }, "hasMore" to (listed.size > count), "count" to page.size))
    }

    g.register(PREFIX + "get.digest") { c -> JSONObject(mapOf("digest" to digest(c.state, c.session(), c.user().id))) }

    g.register(PREFIX + "remove.digest") { c -> c.session().removed.add(c.user().id); null }

    g.register(PREFIX + "top.digest") { c ->
        val session = c.session()
        if (c.req().getBoolean("top") == true) session.pinned.add(c.user().id) else session.pinned.remove(c.user().id)
        null
    }

    // A page of the session's messages, oldest first: the newest ones, or those sent before the cursor.
    g.register(PREFIX + "list.message") { c ->
        val session = c.session()
        val req = c.req()
        val before = req.getLong("cursor")
        val count = req.getInteger("count") ?: 50
        val older = session.messages.filter { before == null || it.getLong("sendTime") < before }
        val page = older.takeLast(count)
        JSONObject(mapOf("messageList" to page, "hasMore" to (older.size > count), "count" to page.size))
    }

    g.register(PREFIX + "send.message") { c -> JSONObject(mapOf("message" to send(c, c.req().getJSONObject("content")))) }

    // A message whose card the server makes from its own state: task 1056 is the card of the item
    // params.itemId (an order card, 1054, needs an order, which nothing here makes).
    g.register(PREFIX + "execute.message.task") { c ->
        val req = c.req()
        val content = when (val task = req.getLong("taskId")) {
            1056L -> itemCard(c.state, req.getJSONObject("params")?.getString("itemId")?.toLongOrNull())
            else -> throw ApiError("FAIL_BIZ_TASK_NOT_SUPPORTED", "task $task is not supported")
        }
        JSONObject(mapOf("data" to send(c, content)))
    }

    // A card button's callback (callback://api/version?query): taken when the message it names is one
    // of the user's. A pool application's card (fishpool.join.request) carries the owner's decision: once
    // it is taken, the card's blocks show it as status text, and its members get the changed card.
    g.register(PREFIX + "action.callback") { c ->
        val me = c.user().id
        val req = c.req()
        val msgId = req.getString("msgId")
        val session = c.state.msgSessions.values.firstOrNull { me in it.members && it.messages.any { m -> m.getString("msgId") == msgId } }
        if (msgId != null && session == null) throw ApiError("FAIL_BIZ_MESSAGE_NOT_EXIST", "no message $msgId")
        if (req.getString("api") == "fishpool.join.request") {
            val status = c.decideApplication(req.getJSONObject("query") ?: JSONObject())
            session?.messages?.first { it.getString("msgId") == msgId }?.let { message ->
                message.getJSONObject("content")?.getJSONObject("doubleButtonCard")?.getJSONArray("userPrivateBlocks")
                    ?.forEach { block -> (block as JSONObject).keys.retainAll(setOf("visibleUserId")); block["statusText"] = status }
                session.members.forEach { sync(c.state, it, message, MESSAGE_UPDATE) }
            }
        }
        null
    }

    g.register(PREFIX + "clear.unread") { c -> c.session().unread[c.user().id] = 0; null }

    // The user's sync data after the cursor the app holds (all of it without one).
    g.register(PREFIX + "pull.sync.data") { c ->
        val list = c.state.syncData[c.user().id].orEmpty()
        val after = (c.req().getLong("currentCursor") ?: 0L).toInt().coerceIn(0, list.size)
        JSONObject(mapOf("lastCursor" to list.size.toLong(), "dataList" to list.drop(after), "fallback" to false))
    }

    g.register(PREFIX + "accs.ack") { c -> c.user(); null }

    // The app asks to keep the chat page's presence for a time window ("type"); it is granted.
    g.register(PREFIX + "heartbeat.session") { c -> c.session(); JSONObject(mapOf("renewTimeWindow" to c.req().getInteger("type"))) }
}

/** The call's parameters: the app sends them as a JSON string under "req". */
private fun Call.req(): JSONObject = data.getString("req")?.let { JSON.parseObject(it) } ?: JSONObject()

/** The session the call names, if the signed-in user is one of its members. */
private fun Call.session(): State.MsgSession {
    val me = user().id
    return state.msgSessions[req().getLong("sessionId")]?.takeIf { me in it.members }
        ?: throw ApiError("FAIL_BIZ_SESSION_NOT_EXIST", "no such session")
}

/** The caller's message, sent in the session the call names under the app's appMsgId. */
private fun send(c: Call, content: JSONObject?): JSONObject = deliver(c.state, c.session(), c.user().id,
    c.req().getString("appMsgId") ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "appMsgId is missing"), content)

/** Keeps the message, counts it unread for the other members and hands it to every member's sync data. */
fun deliver(state: State, session: State.MsgSession, me: Long, appMsgId: String, content: JSONObject?): JSONObject {
    val now = System.currentTimeMillis()
    val message = JSONObject(mapOf(
        "appMsgId" to appMsgId, "sessionId" to session.id, "msgId" to state.nextId(), "content" to content,
        "sendTime" to now, "senderId" to me, "receiverIds" to session.members - me, "unreadCount" to 0,
    ))
    session.messages.add(message)
    session.sortIndex = now
    session.removed.clear()
    (session.members - me).forEach { session.unread.merge(it, 1, Int::plus) }
    session.members.forEach { sync(state, it, message) }
    (session.members - me).forEach { notify(state, it, session, message) }
    return message
}

/** The receiver's notification of the message (AgooPushData's fields): the sender's name and the text. */
private fun notify(state: State, userId: Long, session: State.MsgSession, message: JSONObject) {
    val body = JSONObject(mapOf(
        "sessionId" to session.id, "sessionType" to session.type, "receiverId" to userId.toString(),
        "title" to state.users[message.getLong("senderId")]?.profile?.getString("displayNick").orEmpty(),
        "text" to message.getJSONObject("content")?.getJSONObject("text")?.getString("text").orEmpty(),
    ))
    state.pushToUser(userId.toString(), JSONObject(mapOf("kind" to "agoo", "id" to message.getString("msgId"), "body" to body.toJSONString())))
}

/** A sync entry's dataType: a new message, or a message that changed (the app replaces the one with its appMsgId). */
private const val MESSAGE = 1
private const val MESSAGE_UPDATE = 2

private fun sync(state: State, userId: Long, message: JSONObject, dataType: Int = MESSAGE) {
    val list = state.syncData.getOrPut(userId) { mutableListOf() }
    val entry = synchronized(list) {
        JSONObject(mapOf(
            "cursor" to list.size + 1L, "userId" to userId.toString(), "channelId" to "1", "objectId" to message.getString("appMsgId"),
            "timestamp" to message.getLong("sendTime"), "dataType" to dataType, "data" to message.toJSONString(), "needAck" to true,
        )).also { list.add(it) }
    }
    state.pushToUser(userId.toString(), JSONObject(mapOf("kind" to "accs", "serviceId" to IM_SERVICE, "dataId" to entry.getString("objectId"), "data" to entry.toJSONString())))
}

/** The card of a published item (MessageContentItemCard's fields). */
private fun itemCard(state: State, itemId: Long?): JSONObject {
    val item = state.items.firstOrNull { it.getLong("itemId") == itemId } ?: throw ApiError("FAIL_BIZ_ITEM_NOT_EXIST", "no item $itemId")
    return JSONObject(mapOf("contentType" to 20, "itemCard" to JSONObject(mapOf(
        "itemId" to itemId, "itemMainPic" to item.getString("mainPictUrl"), "itemTitle" to item.getString("title"),
        "itemDesc" to item.getString("description"), "itemType" to item.getString("itemType"), "userId" to item.getLong("userId"),
        "free" to (item.getBoolean("free") == true), "noPrice" to (item.getBoolean("noPrice") == true),
        "itemPrice" to JSONObject(mapOf("amount" to item.getLong("reservePrice"), "currency" to item.getString("currency"), "displayPrice" to item.getString("displayCurrentPrice"))),
    ))))
}

/** The session as the user sees it in the list: the peer's name and avatar, the last message, the unread count. */
private fun digest(state: State, session: State.MsgSession, me: Long): JSONObject {
    val peer = session.members.firstOrNull { it != me }?.let { state.users[it] }
    val last = session.messages.lastOrNull()
    return JSONObject(mapOf(
        "sessionId" to session.id, "sessionType" to session.type, "userId" to me, "sortIndex" to session.sortIndex,
        "content" to last?.getJSONObject("content")?.getJSONObject("text")?.getString("text"),
        "unreadCount" to (session.unread[me] ?: 0), "top" to (me in session.pinned), "status" to 0,
        "extensions" to JSONObject(mapOf(
            "digestTitle" to peer?.profile?.getString("displayNick"), "digestAvatar" to peer?.profile?.getString("avatar"),
            "ownerId" to peer?.id?.toString(), "extId" to me.toString(),
            "digestLastMsgTime" to (last?.getLong("sendTime") ?: session.sortIndex),
        )),
    ))
}
