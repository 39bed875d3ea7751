/*
 * Keeps the app's message state in one object: a MsgTree of digest lists, sessions and message
 * cells, plus drafts, event flows and the push cursors. The first caller of prepare stores the
 * application context, opens the store and starts the subscriptions, and any other caller suspends
 * until that setup completes. The fetch methods pull pages from MsgNetwork off the main thread and
 * merge them into the tree through the two into overloads. Around each request they set and clear
 * LiveData busy flags on the main thread. Pushes enter through handleAccsSyncData, which applies
 * them in cursor order and calls syncData to fill gaps; syncData and markSessionRead each let one
 * request run at a time and make other callers wait on a shared deferred.
 */
package com.beldalix.boost.msg

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.bridge.getNamedCache
import app.util.setExtraSyncType
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.IHubState
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.EasyThread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * 全局消息模型
 */
object GlobalMsgModel {
    /**
     * Assigned only in prepare; reading it before prepare has assigned it throws.
     */
    lateinit var store: EasyStore

    /**
     * Also serves as the once-only claim for prepare: the caller whose compareAndSet moves it from
     * null does the setup.
     */
    private val appContextRef = AtomicReference<Context?>(null)
    /**
     * Completed with a timestamp at the end of the winning prepare; losing callers await it, and
     * uninitialized checks it.
     */
    private val preparedSignal = CompletableDeferred<Long>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines started through
     * runInScope.
     */
    private val scope = ContextScope(SupervisorJob() + Dispatchers.Default)
    val msgTree = MsgTree(scope)
    val idCounter = AtomicLong(0)
    /**
     * Cursor of the last push applied in order, or -1 when none has been applied.
     * handleAccsSyncData moves it up one step per in-order push, and syncData raises it to a
     * page's lastCursor.
     */
    val syncCursor = AtomicLong(-1)
    /**
     * Highest cursor seen in any push. While it is above syncCursor a gap exists, and another sync
     * is due.
     */
    val latestCursor = AtomicLong(-1)
    /**
     * Holds the deferred of the syncData call that is running, or null when none is. Other callers
     * await it instead of sending a second request.
     */
    private val syncInFlight = AtomicReference<CompletableDeferred<Boolean>?>()

    /**
     * Copy in memory of the drafts, keyed by session id; prepare sets it to an empty map on the
     * main thread.
     */
    val drafts = MutableLiveData<Map<String, String>>()
    val digestEvents = MutableSharedFlow<Any?>()
    val sessionEvents = MutableSharedFlow<Any?>()

    /** The application context, once prepare has run. */
    val appContext: Context? get() = appContextRef.get()

    /** True until prepare has finished. */
    val uninitialized: Boolean get() = !preparedSignal.isCompleted

    /**
     * Launches in the model's own scope, so the work outlives the caller's coroutine; the returned
     * Job is the only handle to it.
     */
    fun runInScope(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /**
     * Waits for the MsgInit startup task before prepare, so callers resume with the tree and store
     * ready.
     */
    suspend fun ensurePrepared(context: Context) = run {
        moduleCenter(context).smartRunner().waitFor(MsgInit::class, true)
        prepare(context)
    }

    suspend fun prepare(context: Context) {
        // Only the first caller swaps in the application context. Every later or concurrent caller
        // takes the other branch and suspends until the first one completes preparedSignal.
        val claimed = appContextRef.compareAndSet(null, context.applicationContext)
        if (!claimed) {
            preparedSignal.await()
            return
        }
        DebugLogger.log("GlobalMsgModel.prepare", false) { "prepare 01" }

        // LiveData.value may only be set on the main thread, hence the switch.
        withContext(Dispatchers.Main) { drafts.value = mutableMapOf() }
        store = context.applicationContext.getNamedCache("GlobalMsgModel")
        prepareAggregation()
        // Once logged in: the lists are fetched and the account synced (LoginStatusCollector).
        prepareSubscriptions(context)

        // This completes last, so waiters resume only after the store and subscriptions exist.
        preparedSignal.complete(System.currentTimeMillis())
    }

    /** Follows the login state: logged in fetches the lists and syncs, logged out clears the tree. */
    fun prepareDigestList(ctx: Context): suspend CoroutineScope.() -> Unit = { LoginStatusSubscription(ctx).invoke() }

    /** Syncs whenever the combined states (logged in, connected, foreground, ACCS bound) all hold. */
    @Suppress("UNCHECKED_CAST")
    fun initSync(flow: Flow<*>, ctx: Context): suspend CoroutineScope.() -> Unit =
        { InitSyncCollect(flow as Flow<List<IHubState>>, ctx).invoke() }

    /**
     * Runs in sequence: the notification list is fetched only after the digest fetch has returned,
     * including when that fetch failed.
     */
    suspend fun aggregationOnStart(ctx: Context) {
        fetchDigestList(ctx)
        fetchNotificationList(ctx)
    }

    suspend fun syncAccount(ctx: Context) {
        syncData(ctx)
    }

    /**
     * Prepares the model first, so the root returned belongs to a ready tree.
     */
    suspend fun getDigestNode(module: Context): MsgAggregation {
        ensurePrepared(module)
        return msgTree.root()
    }

    suspend fun fetchDigestListWithDefaults(ctx: Context) = fetchDigestList(ctx)

    suspend fun fetchNotificationListWithDefaults(ctx: Context) = fetchNotificationList(ctx)

    /**
     * 用于拉取当前用户消息摘要列表
     */
    suspend fun fetchDigestList(
        ctx: Context,
        sortIndex: Long = 0L,
        count: Int = 50
    ) {
        val rootNode = msgTree.root()

        MsgLog.d { "sortIndex:$sortIndex" }

        // 已在加载中则不再重复拉取
        withContext(Dispatchers.Main) {
            // Returning null from this block makes the ?: return below skip the fetch. sortIndex 0
            // is a refresh guarded by refreshing, and any other value loads a further page guarded
            // by dirty. So a refresh and a page load can overlap, but never two of the same kind.
            if (sortIndex == 0L) {
                if (rootNode.refreshing.value == true) return@withContext null
                rootNode.refreshing.value = true
                rootNode.aggregated.value = false
            } else {
                if (rootNode.dirty.value == true) return@withContext null
                rootNode.dirty.value = true
                rootNode.pending.value = false
            }
            Unit
        } ?: return

        try {
            // The digest list asks for agent and C2C sessions only; notifications have their own
            // root and fetch.
            val digestVO = withContext(Dispatchers.IO) {
                val cts =
                    listOf(MsgConstants.SessionType.Agent, MsgConstants.SessionType.C2C)
                MsgNetwork.fetchDigestList(ctx, cts, sortIndex, count)
            }
            val hasNext = digestVO.hasMore
            val sessionList = into(digestVO, rootNode, sortIndex != 0L).orEmpty()

            MsgLog.d { "Obtaining PageableDigestDataVO, $digestVO $hasNext ${sessionList.size}" }

            // 逐个刷新前 20 个会话的消息，单个失败不影响后续会话
            for (session in sessionList.take(20)) {
                runCatching {
                    refreshMessage(
                        session.sessionId.toLong(),
                        true,
                        ctx
                    )
                }
                // The 16 ms pause spaces out the per-session requests instead of starting up to 20
                // at once.
                delay(16L)
            }

            MsgLog.d { "sortIndex:$sortIndex  done" }
        } catch (t: Throwable) {
            MsgLog.e { "sortIndex:$sortIndex error:\n${t.stackTraceToString()}" }
        }
        // Runs after success and failure alike. A refresh sets aggregated and a page load sets
        // pending; then the busy flag is released, so the next fetch of the same kind passes the
        // guard.
        withContext(Dispatchers.Main) {
            if (sortIndex == 0L) {
                rootNode.aggregated.value = true
            } else {
                rootNode.pending.value = true
            }
        }
        withContext(Dispatchers.Main) {
            if (sortIndex == 0L) {
                rootNode.refreshing.value = false
            } else {
                rootNode.dirty.value = false
            }
        }
    }

    suspend fun fetchNotificationList(
        ctx: Context,
        sortIndex: Long = 0L,
        count: Int = 50
    ) {
        val rootNode = msgTree.getNotificationListRoot()

        MsgLog.d { "sortIndex:$sortIndex" }

        // 已在加载中则不再重复拉取
        withContext(Dispatchers.Main) {
            // This is the same guard as the digest fetch, but it uses the notification root's own
            // flags, so both fetches can run at once.
            if (sortIndex == 0L) {
                if (rootNode.refreshing.value == true) return@withContext null
                rootNode.refreshing.value = true
                rootNode.aggregated.value = false
            } else {
                if (rootNode.dirty.value == true) return@withContext null
                rootNode.dirty.value = true
                rootNode.pending.value = false
            }
            Unit
        } ?: return

        // Fetches the page, loads the first session's messages, marks failures and clears the
        // busy flag.
        fetchNotificationListBlock(ctx, sortIndex, count, rootNode)
        // Only the finished markers are set here, after the block has returned.
        withContext(Dispatchers.Main) {
            if (sortIndex == 0L) {
                rootNode.aggregated.value = true
            } else {
                rootNode.pending.value = true
            }
        }
    }

    /** Puts a page of digests under the list root; returns the session nodes of the page. */
    suspend fun into(response: PageableDigestDataVO, root: MsgAggregation, append: Boolean): List<MessageSession>? {
        // Digests the app can't place (no id or type) are skipped.
        val sessionMap = response.digestList.orEmpty().filter { it.isValid() }
            .associate { it.sessionId.toString() to SessionDO(it) }
        // Keys are session ids as strings; when two digests share a session, associate keeps the
        // later one. The mapper builds or updates each node from sessionMap, and the result lists
        // the nodes the tree reports as added.
        val added = msgTree.batchInsertOrUpdate(root.sessionId, sessionMap.keys.toList(), append, IntoAggregationMapper(sessionMap, root)::invoke)
        // The root's flags for this page are set on the main thread, after the tree has been
        // updated.
        withContext(Dispatchers.Main) { IntoSetEnabled(root, response).invoke(this) }
        return added?.filterIsInstance<MessageSession>()
    }

    /** Puts a page of messages under the session; returns the cells of the page. */
    suspend fun into(response: PageableMessageDataVO, session: MessageSession, append: Boolean): List<MessageCell>? {
        // Every message needs a non-null appMsgId, which keys its cell in the tree; a null one
        // throws here. Messages that share an appMsgId collapse to the last one.
        val messageMap = response.messageList.associateBy { it.appMsgId!! }
        val added = msgTree.batchInsertOrUpdate(session.sessionId, messageMap.keys.toList(), append, IntoMessageCellMapper(messageMap)::invoke)
        withContext(Dispatchers.Main) { IntoSetErrors(session, response).invoke(this) }
        return added?.filterIsInstance<MessageCell>()
    }

    /**
     * At most 10 C2C digests may be pinned. With 10 already pinned, 10 + 1 > 10 shows the hint and
     * nothing changes; unpinning skips the check.
     */
    fun setDigestTop(ctx: Context, sessionId: Long, top: Boolean) {
        if (top) {
            val count = msgTree.root().getTopDigestCount(setOf(MsgConstants.SessionType.C2C))
            if (count + 1 > 10) {
                Toast.makeText(ctx, ctx.getString(com.beldalix.boost.R.string.msg_close_ownership_top_max_limit_hint, 10), Toast.LENGTH_SHORT).show()
                return
            }
        }
        val node = msgTree.getNodeById(sessionId.toString()) as MessageSession? ?: return
        // The local node changes first. The server call follows in the model scope, and
        // runCatching drops any failure of it.
        node.setTop(top)
        runInScope {
            runCatching { MsgNetwork.digestSetTop(sessionId, top, ctx) }
        }
    }

    fun removeDigest(ctx: Context, sessionId: Long) {
        runInScope {
            removeDigestTask(sessionId, ctx)
        }
    }

    /**
     * A session already in the tree is used at once, with its digest refreshed in the background.
     * An unknown session is fetched first, and false means that fetch found nothing.
     */
    suspend fun prepareSession(activity: AppCompatActivity, sessionId: Long, sessionType: Int): Boolean {
        var node = msgTree.getNodeById(sessionId.toString()) as? MessageSession
        if (node != null) {
            runInScope {
                refreshSessionDigest(sessionId, sessionType)
            }
        } else {
            node = refreshSessionDigest(sessionId, sessionType) ?: return false
        }
        // Messages load in the background when the session has some, else before returning.
        coroutineScope(PrepareSessionBlock(Ref.ObjectRef<MessageSession>().apply { element = node }, sessionId, activity))
        return true
    }

    /** Fetches one session's digest and puts it under its list; null when that fails. */
    suspend fun refreshSessionDigest(sessionId: Long, sessionType: Int): MessageSession? {
        // Before prepare there is no context to fetch with, so the result is null.
        val context = appContext ?: return null
        val digest = runCatching { MsgNetwork.getSingleDigest(context, sessionId) }.getOrNull() ?: return null
        // Notification sessions go under the notification root, and every other type goes under
        // the main root.
        val parent = if (sessionType == MsgConstants.SessionType.Notification.sessionType) msgTree.getNotificationListRoot() else msgTree.root()
        // The unread count follows the digest, as in the list's pages.
        return msgTree.insertOrUpdate("$sessionId", parent.sessionId) { key, base ->
            sessionDigestUpdate(digest, sessionId, sessionType, key, base).also { (it as MessageSession).typing.value = digest.unreadCount ?: 0 }
        } as? MessageSession
    }

    /**
     * Any exception, including the one from appContext!! before prepare, ends in null through
     * getOrNull.
     */
    suspend fun refreshSession(sessionUid: Long): MessageSession? = runCatching {
        val digest = MsgNetwork.getSingleDigest(appContext!!, sessionUid)
        DebugLogger.log("ChatModel.refreshSession", false) { "refreshSession 01 $digest" }
        if (digest.isValid()) {
            // ENUM_MAP turns the raw type into an enum. An unknown type leaves type null, and the
            // method returns null without touching the tree; C2C and Agent both go under the
            // digest list root.
            val type = MsgConstants.SessionType.ENUM_MAP[digest.sessionType!!]
            if (type != null) {
                val node = msgTree.insertOrUpdate(
                    "$sessionUid",
                    when (type) {
                        MsgConstants.SessionType.C2C -> msgTree.getDigestListRoot().sessionId
                        MsgConstants.SessionType.Notification -> msgTree.getNotificationListRoot().sessionId
                        MsgConstants.SessionType.Agent -> msgTree.getDigestListRoot().sessionId
                    }
                ) { key, old -> assignDigest(key, old, digest).also { it.typing.value = digest.unreadCount ?: 0 } }
                return@runCatching node as MessageSession?
            }
            DebugLogger.log("ChatModel.refreshSession", false) { "refreshSession 03 $digest" }
        } else {
            DebugLogger.log("ChatModel.refreshSession", false) { "refreshSession 02 $sessionUid $digest" }
        }
        null
    }.getOrNull()

    /** Loads the newest page of the session's messages. */
    suspend fun refreshMessage(sessionId: Long, keepMessage: Boolean, context: Context) {
        DebugLogger.log("GlobalMsgModel.refreshMessage", false) { "refreshMessage 01 $sessionId" }
        // Only sessions already in the tree are refreshed.
        val session = msgTree.getNodeById(sessionId.toString()) as? MessageSession ?: return
        withContext(Dispatchers.Main) {
            // A null from markRefreshing means a refresh is already running, so this call returns.
            // When keepMessage is false, peerId is cleared before loading.
            markRefreshing(session, false)?.also {
                if (!keepMessage) session.peerId = null
            }
        } ?: return

        try {
            val resp = runCatching {
                // A size of 50 with a null cursor asks for the newest page; a failed request
                // counts as 0 added.
                MsgNetwork.fetchMessageList(context, sessionId, 50, null)
            }.getOrNull()
            val added = resp?.let { into(it, session, true)?.size } ?: 0
            DebugLogger.log("GlobalMsgModel.refreshMessage", false) { "refreshMessage 02 $sessionId $added" }
        } finally {
            // NonCancellable lets the reset finish even when this coroutine is cancelled, so the
            // session is not left marked as refreshing.
            withContext(NonCancellable + Dispatchers.Main) { resetPresence(session) }
        }
    }

    /** Loads the page of messages sent before beforeTime (or before the oldest loaded one). */
    suspend fun loadMessage(activity: AppCompatActivity, sessionId: Long, beforeTime: Long?) {
        val session = msgTree.getNodeById(sessionId.toString()) as? MessageSession ?: return
        val marker = Ref.ObjectRef<Long?>()
        // LoadMessageCheck guards against a second load and writes the page cursor into marker; a
        // null result ends the call.
        withContext(Dispatchers.Main) { LoadMessageCheck(session, marker, beforeTime).run() } ?: return

        DebugLogger.log("GlobalMsgModel.loadMessage", false) { "loadMessage 01 $sessionId ${marker.element}" }
        try {
            val resp = runCatching {
                MsgNetwork.fetchMessageList(activity, sessionId, 50, marker.element)
            }.getOrNull()
            val added = if (resp == null) {
                0
            } else {
                // peerId moves to the cursor that was used only when the request returned a page.
                session.peerId = marker.element
                into(resp, session, true)?.size ?: 0
            }
            DebugLogger.log("GlobalMsgModel.loadMessage", false) { "loadMessage 02 $sessionId $added" }
        } finally {
            // Runs whether or not the load worked, which frees the session for the next load.
            withContext(Dispatchers.Main) {
                LoadMessageReset(session).run()
            }
        }
    }

    suspend fun markNotificationRead(activity: AppCompatActivity): Boolean {
        ensurePrepared(activity)
        val root = msgTree.getNotificationListRoot()
        // Only MessageSession members count; other entries in memberIds are skipped.
        val sessions = root.memberIds.filterIsInstance<MessageSession>()
        var success = false
        // Sessions without an unread value are skipped. Each remaining one is reported with no
        // upTo, so no boundary check applies to it.
        sessions.forEach { session ->
            val unread = session.unread.value ?: return@forEach
            val sessionId = unread.sessionId
            DebugLogger.log("GlobalMsgModel.markNotificationRead", false) { "markNotificationRead 01 $sessionId" }
            markSessionRead(activity, sessionId, null)
            success = true
        }
        // True once any session was handed to markSessionRead, whatever the server answered.
        return success
    }

    suspend fun markSessionRead(context: Context, sessionId: Long, upTo: MessageDO?) {
        ensurePrepared(context)
        // Without upTo the boundary is -1, which disables the early return below and leaves
        // lastSeq unchanged.
        val boundary = upTo?.sendTime ?: -1L
        val session = msgTree.getNodeById(sessionId.toString()) as MessageSession? ?: return
        val sessionLatest = session.messages.value?.lastOrNull()?.sendTime ?: Long.MAX_VALUE
        val lastSeq = session.lastSeq
        // A lastSeq newer than the newest loaded message is reset to -1: lastSeq 900 with the last
        // message at 800 resets it. With no messages the limit is Long.MAX_VALUE, so no reset
        // happens.
        if (lastSeq.get() > sessionLatest) {
            lastSeq.set(-1)
        }
        var ownerId = session.unread.value?.digest?.extensions?.get("ownerId")?.toString()
        val extId = session.unread.value?.digest?.extensions?.get("extId")?.toString()
        val me = moduleCenter(context).userService().userInfo
        // When the current user owns the digest, the other party is extId, and that id is what
        // gets reported.
        if (me?.id == ownerId) {
            ownerId = extId
        }
        if (ownerId == null) return
        // Skips the report when the session is already read past this message: boundary 500 with
        // lastSeq 600 returns here.
        if (boundary > 0 && lastSeq.get() > boundary) return
        while (true) {
            val mine = CompletableDeferred<Boolean>()
            // Only one report per session runs at a time. The caller that claims the slot runs
            // MarkSessionReadStep and goes on to report, and the others await its result.
            val idle = session.pending.compareAndSet(null, mine)
            if (idle) {
                withContext(Dispatchers.Main) {
                    MarkSessionReadStep(session).run()
                }
                break
            } else {
                val future = session.pending.get()
                if (future != null) {
                    val ok = future.await()
                    // If the running report worked, this call only raises lastSeq to its own
                    // boundary and returns. After a failure, or if the slot was already cleared,
                    // the loop tries to claim the slot again.
                    if (ok) {
                        // Raises lastSeq to boundary without ever lowering it: current 300 with
                        // boundary 500 stores 500, and current 700 is left alone.
                        do {
                            val current = session.lastSeq.get()
                        } while (boundary > current && !session.lastSeq.compareAndSet(current, boundary))
                        return
                    }
                }
            }
        }
        DebugLogger.log("GlobalMsgModel.markSessionRead", false) { "markSessionRead 01 $sessionId $ownerId $session" }
        val ok = runCatching {
            MsgNetwork.reportSessionRead(context, sessionId, ownerId.toLong())
        }.getOrNull() != null
        if (ok) {
            DebugLogger.log("GlobalMsgModel.markSessionRead", false, ReportedSuccessLog(sessionId, ownerId, session))
            do {
                val current = session.lastSeq.get()
            } while (boundary > current && !session.lastSeq.compareAndSet(current, boundary))
        } else {
            DebugLogger.log("GlobalMsgModel.markSessionRead", false, ReportedFailedLog(sessionId, ownerId, session))
        }
        // Completing the claimed deferred wakes waiting callers with ok, and clearing the slot
        // lets the next report claim it.
        session.pending.get()?.apply {
            complete(ok)
        }
        session.pending.set(null)
    }

    /**
     * Shows the message in its session at once (the session must be in the tree): fills in the
     * session id, a local msgId and sendTime, an appMsgId and the sender.
     */
    suspend fun mountMessage(
        context: Context,
        message: MessageDO,
        chatSessionId: Long,
        renderSlot: ((MessageCell) -> Unit)? = null
    ): MessageCell {
        val parent = Ref.ObjectRef<MessageSession>()
        val cell = Ref.ObjectRef<MessageCell>()
        // The step runs on the main thread because it sets LiveData; it fills parent and cell, and
        // the cell it fills is returned.
        withContext(Dispatchers.Main) {
            MountMessageCellStep(parent, chatSessionId, message, context, cell, renderSlot).run()
        }
        return cell.element
    }

    suspend fun sendMessageSimple(
        activity: AppCompatActivity,
        message: MessageDO,
        chatSessionId: Long,
        mentions: List<Long?>? = null,
        callback: ((MessageCell) -> Unit)? = null,
    ) {
        val cell = mountMessage(activity, message, chatSessionId, callback)
        DebugLogger.log("ChatModel.sendMessage", false) { "sendMessageCB 01 $message" }
        val pair = send(cell) { MsgNetwork.sendMessage(activity, message, chatSessionId, mentions?.toMutableList()) }
        afterSend(activity, cell, chatSessionId, message, pair)
    }

    suspend fun sendMessageWithTask(
        activity: AppCompatActivity,
        chatSessionId: Long,
        message: MessageDO,
        taskId: Long,
        extensions: Map<String, Any?>? = null,
        callback: ((MessageCell) -> Unit)? = null,
    ) {
        val cell = mountMessage(activity, message, chatSessionId, callback)
        DebugLogger.log("ChatModel.sendMessageWithTask", false) { "sendMessageCB 01 $message $taskId" }
        val pair = send(cell) { MsgNetwork.sendMessageWithTask(activity, taskId, message, extensions) }
        afterSend(activity, cell, chatSessionId, message, pair)
    }

    /**
     * Marks the cell as opened before the request. An exception from the request becomes a null
     * result, which afterSend treats as a failure.
     */
    private suspend fun send(cell: MessageCell, request: suspend () -> Pair<MessageDO?, MsgContent?>?): Pair<MessageDO?, MsgContent?>? {
        withContext(Dispatchers.Main) { ensureOpened(cell) }
        return runCatching { request() }.getOrNull()
    }

    private fun ensureOpened(cell: MessageCell) {
        // An existing SessionOpenedEvent is kept rather than replaced.
        if (cell.status.value !is SessionOpenedEvent) cell.status.value = SessionOpenedEvent()
    }

    private suspend fun afterSend(
        activity: AppCompatActivity,
        cell: MessageCell,
        chatSessionId: Long,
        message: MessageDO,
        pair: Pair<MessageDO?, MsgContent?>?,
    ) {
        // Success needs a returned message and no error; the cell then holds the server's copy.
        // A failure without an explanation shows as a revoked message.
        val hasMessage = pair?.first != null && pair.second == null
        // Traced cases: (msg, null) succeeds; (msg, err) and (null, err) show err; a null pair
        // shows a RevokedMsgContent.
        withContext(Dispatchers.Main) {
            if (hasMessage) {
                cell.messages.value = pair!!.first
                cell.status.value = null
            } else {
                cell.status.value = ErrorResult(pair?.second ?: RevokedMsgContent())
            }
        }
        // A session with no digest yet is fetched, so that it appears in its list.
        val node = msgTree.getNodeById(chatSessionId.toString()) as MessageSession?
        if (node?.unread?.value?.digest == null) {
            refreshSession(chatSessionId)
        }
        // The error comes after the session refresh, so it is shown even when that refresh
        // finds nothing.
        if (!hasMessage) {
            pair?.second?.let { se ->
                withContext(Dispatchers.Main) {
                    // The dialog is skipped while the activity is finishing, and a null pair shows
                    // no dialog at all.
                    if (!activity.isFinishing) showMsgSendError(se, activity, message, activity)
                }
            }
        }
    }

    suspend fun readDraft(sessionId: String): String? {
        val map = drafts.value
        // The map in memory wins; a missing key or a null value falls back to the store.
        val cached = if (map != null && map.containsKey(sessionId)) map[sessionId] else null
        if (cached != null) return cached

        val value = store.read("Draft-$sessionId", String::class, null) as String?
        value?.let {
            // A value read from the store is copied into the map on the main thread, so the next
            // read skips the store.
            withContext(Dispatchers.Main) { cacheDraft(sessionId, it) }
        }
        return value
    }

    /**
     * runner decides where background work runs, and the store write always goes through it.
     */
    fun saveDraft(sessionId: String, content: String, runner: (suspend () -> Unit) -> Unit) {
        val stage = saveDraftBlock(sessionId, content)
        // The memory map is updated before the store write, so readDraft sees the new text without
        // waiting for disk. LiveData values must be set on the main thread.
        if (EasyThread.checkMainThread(null)) stage() else runner { withContext(Dispatchers.Main) { stage() } }
        runner {
            saveDraftFromStore(sessionId, content)
        }
    }

    fun removeDraft(sessionId: String, runner: (suspend () -> Unit) -> Unit) {
        val clean = removeDraftBlock(sessionId)
        // Same order as saveDraft: the map entry is removed first, inline on the main thread or
        // through runner, then the store entry.
        if (EasyThread.checkMainThread(null)) clean() else runner { withContext(Dispatchers.Main) { clean() } }
        runner {
            removeDraftFromStore(sessionId)
        }
    }

    /** Acknowledges a pushed SyncData to the server. */
    suspend fun ackSync(context: Context, data: SyncData) {
        // Failures are dropped, and no retry happens here.
        runCatching { MsgNetwork.accsAck(context, data) }
    }

    fun onAccsMsg(context: Context, data: SyncData) {
        val msg = data.msg
        // A push needs msgId, sessionId and appMsgId, or it is only logged. The two launches are
        // separate coroutines, so emitting the event and applying the message run in no fixed
        // order.
        if (msg?.msgId != null && msg.sessionId != null && msg.appMsgId != null) {
            runInScope {
                emitSyncData(data)
            }
            runInScope {
                onAccsMsg(msg, context, data)
                // The list follows: the session's digest (last message, unread count) is fetched again.
                (msgTree.getNodeById(msg.sessionId.toString()) as MessageSession?)?.unread?.value?.let {
                    // Only sessions already in the tree that have an unread value get their digest
                    // fetched again.
                    RefreshSessionDigestTask(it.sessionId, it.sessionType).invoke()
                }
            }
            return
        }
        DebugLogger.error("GlobalMsgModel.onAccsMsg", "invalid msgId or sessionId")
    }

    fun handleAccsSyncData(context: Context, data: SyncData) {
        // Pushes meant for any user other than the signed-in one are dropped.
        if (data.userId != moduleCenter(context).userService().userInfo?.id) {
            DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 01 $data" }
            return
        }
        DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 02 $data" }
        // The message is taken from msg or parsed from the JSON in data, then stored back into
        // data.msg for onAccsMsg.
        val message = data.msg ?: data.data?.let { JSON.parseObject(it, MessageDO::class.java) }
        if (message != null) {
            data.msg = message
            val cursor = data.cursor ?: -1L
            DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.1 $data $cursor" }
            // A push is in order when it is the first since startup (syncCursor still -1) or the
            // next cursor: syncCursor 41 with cursor 42 moves it to 42. A missing cursor counts as
            // -1.
            val inorder = syncCursor.compareAndSet(-1L, cursor) || syncCursor.compareAndSet(cursor - 1L, cursor)
            // keep the larger of the stored and the received cursor
            do {
                val current = latestCursor.get()
            } while (cursor > current && !latestCursor.compareAndSet(current, cursor))
            // Out-of-order pushes are not applied here. With syncCursor 42, a push of 45 raises
            // latestCursor to 45 and starts a sync; a repeated push of 40, while both cursors are
            // 42, is only logged.
            if (!inorder) {
                if (latestCursor.get() > syncCursor.get()) {
                    DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.3 $data" }
                    runInScope {
                        syncDataBlock(context)
                    }
                } else {
                    DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.5 $data" }
                }
            } else {
                DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.2 $data" }
                // In-order pushes are applied at once.
                setExtraSyncType(message, data.dataType)
                onAccsMsg(context, data)
            }
        }
    }

    suspend fun syncData(context: Context): Boolean {
        val id = System.currentTimeMillis()
        DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 01" }

        // Only one request runs at a time. The caller that claims syncInFlight fetches from
        // syncCursor, and every concurrent caller awaits the same deferred and returns its result.
        while (true) {
            val prev = syncCursor.get()
            val deferred = CompletableDeferred<Boolean>()
            val first = syncInFlight.compareAndSet(null, deferred)
            if (first) {
                DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 02 $prev" }
                val task = runCatching {
                    MsgNetwork.syncData(context, prev)
                }.getOrNull()
                try {
                    DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 03 $task" }
                    val dataList = task?.dataList
                    if (dataList != null && dataList.all { it.userId == moduleCenter(context).userService().userInfo?.id }) {
                        // A page is applied only if every item belongs to the signed-in user, and
                        // an empty list passes. A missing lastCursor becomes Long.MIN_VALUE, so
                        // the cursor stays where it is.
                        val lastCursor = task.lastCursor ?: Long.MIN_VALUE
                        // Raises syncCursor to lastCursor, never lowering it.
                        do {
                            val current = syncCursor.get()
                        } while (lastCursor > current && !syncCursor.compareAndSet(current, lastCursor))
                        dataList.forEach {
                            val msg = it.msg
                            if (msg != null) {
                                setExtraSyncType(msg, it.dataType)
                                onAccsMsg(context, it)
                            }
                        }
                    }
                } finally {
                    // Success means the request returned, even when the page was rejected above;
                    // waiters get this same value.
                    val synced = task != null
                    DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 07 $synced" }
                    syncInFlight.get()!!.complete(synced)
                    syncInFlight.set(null)
                    // If pushes have shown cursors past what was synced, for example syncCursor 50
                    // and latestCursor 55, another round starts in the background.
                    if (synced && syncCursor.get() < latestCursor.get()) {
                        runInScope { syncData(context) }
                    }
                }
                return task != null
            }
            // If the slot emptied between the claim attempt and this read, waitResult is null and
            // the loop tries to claim the slot again.
            val waitResult = syncInFlight.get()?.let {
                DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData wait" }
                it.await()
            }
            if (waitResult != null) {
                DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 09 $waitResult" }
                return waitResult
            }
        }
    }
}
