/*
 * Builds the chat screen's starting state. prepare reads the launch intent into a ChatQuery,
 * stores it in sessionError, picks the chat type, wires the media scaffold and then launches
 * prepareBlock in the model's scope. prepareBlock readies the global message model, creates a
 * session when the query has no id, and asks the server to prepare it. On success it fills the
 * observable fields on the UI thread, builds an order, event or goods card from the router query,
 * marks the session read and watches for it closing. If no id is obtained or preparation returns
 * false, it toasts and finishes the activity.
 */
package com.beldalix.fleamarket.chat

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageSession
import com.beldalix.boost.msg.SessionClosedEvent
import com.beldalix.boost.msg.MsgNetwork
import com.beldalix.boost.msg.TradeButton
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.bridge.getNamedCache
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.MsgConstants.SessionType
import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.Scaffold

// ═══════════════════════════════════════════════════════════════
// Section: session preparation
// ═══════════════════════════════════════════════════════════════

/** Prepare session with server and initialize all chat display state. */
internal suspend fun ChatModel.prepareBlock(act: AppCompatActivity, theQuery: ChatQuery, srcQuery: JSONObject?) {
    // Runs first so the global model is set up before any session call below.
    GlobalMsgModel.ensurePrepared(act)
    if (theQuery.sessionId.isNullOrEmpty()) {
        DebugLogger.log("ChatModel", false, {"create session"})
        // runCatching swallows any exception from createSession, including the !! on sessionType
        // and userId inside it, so each of these failures leaves sessionId null.
        theQuery.sessionId = runCatching { MsgNetwork.createSession(theQuery.sessionType!!, act, theQuery.userId!!, theQuery.itemId) }.getOrNull()?.toString()
    }
    // Rechecked after the create attempt: an id that is still missing closes the screen on the
    // main thread and skips all further preparation.
    if (theQuery.sessionId.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            finishAfterToast(act)
        }
        return
    }
    val r = GlobalMsgModel.prepareSession(act, theQuery.sessionId!!.toLong(), theQuery.sessionType!!)
    if (r) {
        runOnUI {
            // sessionError holds the ChatQuery from prepare. Each following line prefers a value
            // from the session digest or a title helper, falls back to the query, and leaves its
            // target unchanged when both are null.
            sessionId.value = sessionError.value!!.sessionId!!
            (getDigestAvatar() ?: sessionError.value?.userAvatar)?.let { unreadCount.value = it }
            (getSessionTitle(act) ?: sessionError.value?.userId)?.let { mediaList.value = it }
            (sessionId.value?.let { (GlobalMsgModel.msgTree[it] as MessageSession?) }?.unread?.value?.digest?.extensions?.get("digestTitle")?.toString() ?: sessionError.value?.userNick)?.let { selectedPhotos.value = it }
            (sessionId.value?.let { (GlobalMsgModel.msgTree[it] as MessageSession?) }?.unread?.value?.digest?.extensions?.get("userAreaName")?.toString() ?: sessionError.value?.userArea)?.let { noticeState.value = it }
            // A card is built only from a present srcQuery, tried in order: orderCard, then an
            // event when itemType is "e", then goods when itemId is non-empty; the first non-null
            // result wins.
            if (srcQuery != null) {
                var chatTitle: ItemLike? = null
                // run receives a possibly null object, hence the null check inside; this@run is
                // the orderCard object, while the whole srcQuery goes to the Order constructor.
                srcQuery.getJSONObject("orderCard").run {
                    if (this != null) {
                        chatTitle = Order(srcQuery).apply {
                            bizOrderId = this@run.getLongValue("bizOrderId")
                            title = this@run.getString("title")
                            itemMainPic = this@run.getString("itemMainPic")
                            itemTitle = this@run.getString("itemTitle")
                            itemDesc = this@run.getString("itemDesc")
                            displayPrice = this@run.getString("displayPrice")
                            description = this@run.getString("description")
                            orderStatusTitle = this@run.getString("orderStatusTitle")
                            //解析buttonList
                            buttonList = this@run.getJSONArray("buttonList")?.mapNotNull { obj -> (obj as? JSONObject)?.let {tradejson ->
                                TradeButton().apply {
                                    title = tradejson.getString("title")
                                    type = tradejson.getString("type")
                                    actionCode = tradejson.getString("actionCode")
                                    userId = tradejson.getLong("userId")
                                    params = tradejson.getJSONObject("params")?.let {
                                        // Every params value is converted with toString into a
                                        // mutable String map; a missing params object leaves
                                        // params null.
                                        it.entries.associateTo(mutableMapOf()) { (a, b) -> a to b.toString() }
                                    }
                                }
                            } }?.toCollection(ArrayList())
                        }
                    }
                }
                // Any other itemType leaves chatTitle null so the goods branch can try.
                if (chatTitle == null) chatTitle = if (srcQuery.getString("itemType") == "e") {
                    Event(srcQuery).apply {
                        id = srcQuery.getLongValue("itemId")
                        desc = srcQuery.getString("description")
                        title = srcQuery.getString("title")
                        // Example: title "Meetup" and desc "" give "Meetup \n"; trimming '\n'
                        // leaves "Meetup ", and trimming ' ' leaves "Meetup".
                        content = (title + " \n" + desc).trim('\n').trim(' ')
                        location = srcQuery.getJSONObject("eventInfo")?.getString("address")
                        // startTime and endTime are null only when eventInfo itself is missing.
                        startTime = srcQuery.getJSONObject("eventInfo")?.getLongValue("startTimeStamp")
                        endTime = srcQuery.getJSONObject("eventInfo")?.getLongValue("endTimeStamp")
                        jumpUrl = "beldalix://itemDetail?itemId=${id}"
                    }
                } else null
                // takeIf rejects null and empty ids, so no goods card is built without one.
                if (chatTitle == null) chatTitle = srcQuery.getString("itemId").takeIf {!it.isNullOrEmpty()}?.let {
                    Goods(srcQuery).apply {
                        id = srcQuery.getString("itemId")
                        mainPic = srcQuery.getString("mainAbsolutePictUrl")
                        // Each imageInfos element is serialized and parsed back as GoodsImg,
                        // mapping its JSON keys onto that class.
                        images = srcQuery.getJSONArray("imageInfos")?.mapNotNull { json ->
                            JSON.parseObject(
                                JSON.toJSONString(json),
                                GoodsImg::class.java
                            )
                        }?.toCollection(ArrayList())
                        // Missing noPrice or free flags default to false.
                        noPrice = srcQuery.getBoolean("noPrice") ?: false
                        free = srcQuery.getBoolean("free") ?: false
                        // noPrice wins: both prices are blanked even if free is true. Otherwise
                        // free swaps the current price for the localized giveaway text, while the
                        // previous price is still copied.
                        if (noPrice) {
                            displayCurrentPrice = ""
                            displayPreviousPrice = ""
                        } else {
                            if (free) {
                                displayCurrentPrice = act.getString(R.string.free_giveaway)
                            } else {
                                displayCurrentPrice = srcQuery.getString("displayCurrentPrice")
                            }
                            displayPreviousPrice = srcQuery.getString("displayPreviousPrice")
                        }
                        itemType = srcQuery.getString("itemType")
                        desc = srcQuery.getString("description")
                        title = srcQuery.getString("title")
                        condition = srcQuery.getString("conditionStatus")
                        // Prefers userId over chatUserB, the reverse of the order prepare uses for
                        // the query's userId.
                        userId = srcQuery.getString("userId") ?: srcQuery.getString("chatUserB")
                        displayShipPrice = srcQuery.getString("displayShipPrice")
                        // Unlike noPrice and free, these two stay null when absent.
                        supportTrade = srcQuery.getBoolean("supportTrade")
                        freeShipping = srcQuery.getBoolean("freeShipping")
                    }
                }
                // A card is published only when one was built, so any earlier value is kept
                // otherwise.
                if (chatTitle != null) {
                    this@prepareBlock.chatTitle.value = chatTitle
                }
            }
            // Runs whether or not srcQuery was present, after the display fields are set.
            markRead(act, null)
            cancelNotification(act)
        }
        // Started after runOnUI is called; collect keeps suspending while the flow is active, so a
        // SessionClosedEvent at any later point closes the screen.
        runInScope {
            GlobalMsgModel.sessionEvents.collect {
                if (it is SessionClosedEvent) {
                    DebugLogger.log("ChatModel", true, {"sesssion closed"})
                    finishAfterToast(act)
                }
            }
        }
    } else {
        // A false result from prepareSession shows the network error toast and finishes directly,
        // not through finishAfterToast.
        withContext(Dispatchers.Main) {
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show()
            act.finish()
        }
    }
}

internal suspend fun ChatModel.prepare(act: AppCompatActivity) {
    chatDebuger = ChatDebuger(this, act)
    helperUtil = act.getNamedCache("ChatModel")
    // Falls back to -1L when the cache holds no timestamp.
    lastPermissionGuideTime =
        helperUtil.read("lastGuideNotificationPermissionTimestamp", Long::class, null) as Long? ?: -1L

    val queryObject = act.moduleCenter().router().queryOf(act.intent)
    val query = queryObject.let {
        ChatQuery().apply {
            // Takes sessionId, else imSessionId, and keeps it only if it parses as a Long, so
            // "abc" becomes null and prepareBlock then tries to create a session.
            this.sessionId =
                (it?.getString("sessionId") ?: it?.getString("imSessionId"))?.toLongOrNull()
                    ?.toString()
            // A missing sessionType defaults to the C2C type, while a non-numeric one makes toInt
            // throw.
            this.sessionType = it?.getString("sessionType")?.toInt() ?: SessionType.C2C.sessionType
            this.userAvatar = it?.getString("userAvatar")
            this.userNick = it?.getString("userNick")
            // chatUserB wins over userId here.
            this.userId = it?.getString("chatUserB") ?: it?.getString("userId")
            this.itemId = it?.getString("itemId")
            //设置用户区域
            this.userArea = it?.getString("userArea")
        }
    }

    // prepareBlock reads this query back as its fallback source for the display fields.
    sessionError.value = query

    // Agent 会话按 AI 处理，其余按 Human 处理
    sessionLoading.value =
        if (query.sessionType != SessionType.Agent.sessionType) ChatType.Human else ChatType.AI

    // Each component lookup uses !!, so a scaffold without the selector, upload or compress
    // component throws here; the compress lookup's result is not kept, so it serves only as that
    // check.
    mediaScaffold = Scaffold.create(act, ScaffoldBuilderInit).also {
        selectorComponent = it.getSource(MediaSelectorCmp::class)!!
        imageUploadComponent = it.getSink(ImageUploadCmp::class)!!
        // 压缩组件必须存在
        it.getTransformer(ImageCompressCmp::class)!!
        it.addHandleCollector(HandlesCallback(this, act))
    }
    // queryObject may be null, in which case prepareBlock builds no card.
    runInScope { prepareBlock(act, query, queryObject) }
}
