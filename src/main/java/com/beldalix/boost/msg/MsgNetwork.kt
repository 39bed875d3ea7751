/*
 * Wraps the messaging backend calls. Each suspend function builds a request object, sends it
 * through the net module from moduleCenter(context), casts the reply to MtopRsp and maps its JSON
 * "data" object into domain classes with fastjson. Some calls pass the reply through
 * checkMtopResult, while others report failure as null or false. The send and ack calls
 * JSON-encode their parameter map and then wrap that string under "req". The two send functions
 * turn the same error fields into a MsgContent block.
 */
package com.beldalix.boost.msg

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink
import com.beldalix.core.util.DebugLogger
import app.util.checkMtopResult

internal object MsgNetwork {

    /**
     * Returns the parsed digest page, or an empty page when the reply has no "data" object.
     */
    public suspend fun fetchDigestList(context: android.content.Context, sessionTypes: List<MsgConstants.SessionType>, sortIndex: Long, count: Int): PageableDigestDataVO {
        val mod = moduleCenter(context).net()
        val rst = mod.mtopRequest(FetchDigestListRequest(sortIndex, count, sessionTypes))
        checkMtopResult(rst)
        // The cast requires the net module to return an MtopRsp; any other Sink raises
        // ClassCastException.
        val hr = rst as MtopRsp
        val d = hr.jsonData?.getJSONObject("data")
        return if (d != null) {
            JSON.parseObject(d.toJSONString(), PageableDigestDataVO::class.java)
        } else {
            // hasMore is false and count is 0 here, so a caller paging on hasMore stops rather
            // than requesting again.
            PageableDigestDataVO().apply {
                digestList = arrayListOf<SessionDigestDO>()
                hasMore = false
                this.count = 0
            }
        }
    }

    /**
     * The logged-in user id, appMsgId and content must be non-null, or the !! operators throw.
     * prepMessageId is sent as the sessionId. The result is null only when the reply yields
     * neither a new message nor an error block.
     */
    public suspend fun sendMessage(context: android.content.Context, message: MessageDO, prepMessageId: Long, receivers: MutableList<Long?>?): Pair<MessageDO?, MsgContent?>? {
        val cloudId = moduleCenter(context).account().userInfo!!.id!!

        val param = mutableMapOf<String?, Any?>(
            "appMsgId" to message.appMsgId!!,
            "senderId" to cloudId
        )
        if (receivers != null) {
            // Receivers are encoded to a JSON string and stored as one field, so they end up
            // string-encoded inside the inner string.
            param["receivers"] = JSON.toJSONString(receivers)
        }
        param["content"] = message.content!!
        param["sessionId"] = prepMessageId
        // Double encoding: a param map {"appMsgId":5} is sent as {"req":"{\"appMsgId\":5}"}.
        val jsonString = JSON.toJSONString(mapOf("req" to JSON.toJSONString(param)))
        DebugLogger.log("MsgNetwork.sendMessage", false) { "发送消息 req: $jsonString" }
        val data = moduleCenter(context).net().mtopRequest(SendMessageRequest(jsonString))
        DebugLogger.log("MsgNetwork.sendMessage", false) { "发送消息 rst: $data" }
        val hr = data as MtopRsp
        val scene = hr.jsonData?.getJSONObject("data")
        // A malformed "message" object gives null instead of throwing, so an error block can still
        // be returned.
        val newMessage = kotlin.runCatching {
            scene?.getJSONObject("message")?.let {
                JSON.parseObject(it.toJSONString(), MessageDO::class.java)
            }
        }.getOrNull()

        // Without an explicit error type, a failed request that carries a message counts as type 1
        val errorType = scene?.getInteger("errorType")
            ?: (if (hr.result != MtopResult.Success && !hr.retMsg.isNullOrEmpty()) 1 else null)
        val errorDrawer = kotlin.runCatching {
            scene?.getJSONObject("errorDrawer")?.let {
                JSON.parseObject(it.toJSONString(), ErrorAlert::class.java)
            }
        }.getOrNull()

        // Type 1 gives text and type 2 gives an image built from retMsg. Type 3 gives the parsed
        // drawer, or revoked content when it is absent. Null or any other value gives no block.
        // Example: no errorType, a failed result and retMsg "busy" give 1, so the block is
        // TextMsgContent("busy").
        val errorBlockInfo = when (errorType) {
            1 -> TextMsgContent(hr.retMsg)
            2 -> ImageMsgContent(hr.retMsg)
            3 -> errorDrawer?.let { AlertHolder(it) } ?: RevokedMsgContent()
            else -> null
        }

        // Both parts can be set together, for example a returned message alongside an alert block.
        if (errorBlockInfo != null || newMessage != null) {
            return Pair(newMessage, errorBlockInfo)
        }

        return null
    }


    /**
     * Follows the sendMessage flow, but sessionId, appMsgId and sendTime must be non-null. The
     * message is read from a "data" object nested inside "data".
     */
    suspend fun sendMessageWithTask(context: android.content.Context, taskId: Long, message: MessageDO, params: Map<String, Any?>?): Pair<MessageDO?, MsgContent?>? {
        val param = mutableMapOf<String?, Any?>(
            "taskId" to taskId,
            "sessionId" to message.sessionId!!,
            "appMsgId" to message.appMsgId!!,
            "sendTime" to message.sendTime!!
        )
        // Unlike receivers in sendMessage, params is inserted as a map, so it serializes as a
        // nested object in the inner JSON.
        params?.let { param["params"] = it }

        val jsonString = JSON.toJSONString(mapOf("req" to JSON.toJSONString(param)))
        DebugLogger.log("MsgNetwork.messageTask", false) { "message task req: $jsonString" }
        val data = moduleCenter(context).net().mtopRequest(SendMessageWithTaskRequest(jsonString))
        DebugLogger.log("MsgNetwork.messageTask", false) { "message task rst: $data" }
        val hr = data as MtopRsp
        val scene = hr.jsonData?.getJSONObject("data")

        val newMessage = kotlin.runCatching {
            scene?.getJSONObject("data")?.let {
                JSON.parseObject(it.toJSONString(), MessageDO::class.java)
            }
        }.getOrNull()

        // Without an explicit error type, a failed request that carries a message counts as type 1
        val errorType = scene?.getInteger("errorType")
            ?: (if (hr.result != MtopResult.Success && !hr.retMsg.isNullOrEmpty()) 1 else null)
        val errorDrawer = kotlin.runCatching {
            scene?.getJSONObject("errorDrawer")?.let {
                JSON.parseObject(it.toJSONString(), ErrorAlert::class.java)
            }
        }.getOrNull()

        // The error mapping matches sendMessage, so a change to either copy must be made in both.
        val errorBlockInfo = when (errorType) {
            1 -> TextMsgContent(hr.retMsg)
            2 -> ImageMsgContent(hr.retMsg)
            3 -> errorDrawer?.let { AlertHolder(it) } ?: RevokedMsgContent()
            else -> null
        }

        if (errorBlockInfo != null || newMessage != null) {
            return Pair(newMessage, errorBlockInfo)
        }

        return null
    }

    suspend fun executeCallback(
        context: AppCompatActivity,
        url: String,
        msgId: String?
    ): Boolean? {
        try {
            val uri = Uri.parse(url)
            val queryMap: Map<String, String?> = mutableMapOf<String, String?>().apply {
                uri.queryParameterNames.forEach { key ->
                    val value = uri.getQueryParameter(key)
                    // Keys with empty or missing values are dropped, so y= in the example above is
                    // not sent.
                    if (!value.isNullOrEmpty()) {
                        put(key, value)
                    }
                }
            }
            if (uri.scheme?.lowercase() == "callback") {
                val req = mutableMapOf<String?, Any?>().apply {
                    uri.host?.let {
                        put("api", it)
                    }
                    uri.path?.let {
                        put("version", it.removePrefix("/"))
                    }
                    put("query", queryMap)
                    msgId?.let {
                        put("msgId", msgId)
                    }
                }
                DebugLogger.log("ChatAction.execUrl", false) { "execUrl: $url, query: $queryMap, params: $req" }
                // The request is built from String keys, so the nullable keys are converted with
                // toString.
                val data = moduleCenter(context).net().mtopRequest(ExecuteCallbackRequest(req.mapKeys { it.key.toString() })) as MtopRsp
                return data.result == MtopResult.Success
            }
        } catch (e: Throwable) {
            DebugLogger.log("ChatAction.execUrl", false) { "execUrl error: $url, msgId: $msgId,\nerr: ${e.message}" }
        }
        return null
    }

    /**
     * Null ids are sent as empty strings. On success it returns the renewTimeWindow from the
     * reply, and otherwise null, without calling checkMtopResult.
     */
    suspend fun sessionHeartbeat(renewTimeWindow: Int, context: AppCompatActivity, sessionId: String?, xFlowId: String?): Long? {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(SessionHeartbeatRequest(sessionId.orEmpty(), xFlowId.orEmpty(), renewTimeWindow))
        DebugLogger.log("MsgNetwork.sessionHeartbeat", false) { "session heartbeat, sessionId: $sessionId, xFlowId: $xFlowId, renewTimeWindow: $renewTimeWindow,\nrst: $data" }
        val hr = data as MtopRsp
        return if (hr.result == MtopResult.Success) {
            hr.jsonData?.getJSONObject("data")?.getLong("renewTimeWindow")
        } else {
            null
        }
    }


    /**
     * Returns data.session.sessionId on success, and null when the call fails or any of those
     * fields is missing.
     */
    public suspend fun createSession(dialogType: Int, context: AppCompatActivity, referCardId: String?, referCardType: String?): Long? {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(CreateSessionRequest(dialogType, referCardType, referCardId))
        DebugLogger.log("MsgNetwork.createSession", false) { "create session, data: $data" }
        val hr = data as MtopRsp
        return if (hr.result == MtopResult.Success) {
            hr.jsonData?.getJSONObject("data")?.getJSONObject("session")?.getLong("sessionId")
        } else {
            null
        }
    }

    /**
     * A null cursor is passed through unchanged. After the parse, each item's raw "data" string is
     * parsed again into a MessageDO and stored in msg, so readers use msg rather than the string.
     * Returns null when the reply has no "data".
     */
    suspend fun syncData(context: Context, cursor: Long?): SyncPkg? {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(SyncDataRequest(cursor))
        checkMtopResult(data)
        val d = (data as MtopRsp).jsonData?.getJSONObject("data")
        return d?.let { JSON.parseObject(it.toJSONString(), SyncPkg::class.java) }?.apply {
            dataList?.forEach { sd ->
                sd.data?.let {
                    sd.msg = JSON.parseObject(it, MessageDO::class.java)
                }
            }
        }
    }

    /**
     * Returns the raw reply after it has passed checkMtopResult.
     */
    suspend fun reportSessionRead(context: android.content.Context, sessionId: Long, msgId: Long): Sink? {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(ReportSessionReadRequest(sessionId, msgId))
        checkMtopResult(data)
        return data
    }

    /**
     * Passes false as the request's second argument along with bizTime and pageSize, then parses
     * "data" into a message page.
     */
    suspend fun fetchMessageList(context: android.content.Context, sessionId: Long, pageSize: Int, bizTime: Long?): PageableMessageDataVO {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(FetchMessageListRequest(sessionId, false, bizTime, pageSize))
        checkMtopResult(data)
        val d = (data as MtopRsp).jsonData?.getJSONObject("data")
        return JSON.parseObject(d?.toJSONString(), PageableMessageDataVO::class.java)
    }


    /**
     * Nothing is returned; the only outcome is what checkMtopResult does with the reply.
     */
    public suspend fun removeDigest(context: android.content.Context, sessionId: Long) {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(RemoveDigestRequest(sessionId))
        checkMtopResult(data)
    }

    /**
     * channelId, cursor and msgId are added only when non-null, while the device id from the net
     * module is always added. Returns true only when the reply result is Success.
     */
    suspend fun accsAck(context: android.content.Context, syncData: SyncData): Boolean {
        val param = mutableMapOf<String?, Any?>().apply {
            syncData.channelId?.let { put("channelId", it) }
            syncData.cursor?.let { put("cursor", it) }
            moduleCenter(context).net().getAccsDeviceId().let { put("deviceId", it) }
            syncData.msg?.msgId?.let { put("msgId", it) }
        }
        val jsonString = JSON.toJSONString(mapOf("req" to JSON.toJSONString(param)))
        val data = moduleCenter(context).net().mtopRequest(AccsAckRequest(jsonString))
        DebugLogger.log("MsgNetwork.accsAck", false) {
            """
                accs ack req: $jsonString
                accs ack result: $data
            """.trimIndent()
        }
        return (data as MtopRsp).result == MtopResult.Success
    }

    /**
     * Returns an empty SessionDigestDO, not null, when data.digest is missing.
     */
    suspend fun getSingleDigest(context: Context, sessionId: Long): SessionDigestDO {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(GetSingleDigestRequest(sessionId))
        checkMtopResult(data)
        return (data as MtopRsp).jsonData?.getJSONObject("data")?.getJSONObject("digest")?.let {
            JSON.parseObject(it.toJSONString(), SessionDigestDO::class.java)
        } ?: SessionDigestDO()
    }

    /**
     * As with removeDigest, the reply is only checked and nothing is returned.
     */
    public suspend fun digestSetTop(sessionId: Long, isTop: Boolean, context: android.content.Context) {
        val mod = moduleCenter(context).net()
        val data = mod.mtopRequest(DigestSetTopRequest(sessionId, isTop))
        checkMtopResult(data)
    }
}
