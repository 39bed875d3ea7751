/*
 * Keeps the app-wide message state: a tree of session digests and messages, per-session drafts,
 * and a sync cursor that orders pushed updates. Pushed data enters through handleAccsSyncData,
 * which applies in-order items at once and starts syncData to fill gaps, and both paths end in
 * onAccsMsg, which emits the event and mounts the message into its session node. prepare must run
 * once before drafts or the store are used; ensurePrepared waits for MsgInit and then calls it.
 * LiveData values are always written on the main dispatcher, while network and tree work runs in
 * the Default-dispatcher scope. Atomic CompletableDeferred slots make sure at most one sync and at
 * most one read report per session run at a time, and later callers await the result of the
 * running one.
 */
package com.beldalix.boost.msg

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.beldalix.boost.R
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.EasyThread
import com.beldalix.fleamarket.common.share.share.ShareActivity
import com.beldalix.fleamarket.main.MainActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.bridge.getNamedCache
import app.util.CommonUtils
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

object GlobalMsgModel {
    /**
     * Assigned only inside prepare; reading it earlier, as readDraft or the draft writers would,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var store: EasyStore

    /**
     * Also serves as the claim token for prepare: the first caller to swap it from null does the
     * setup.
     */
    private val appContext = AtomicReference<Context?>(null)
    /**
     * Completed with a timestamp when the claiming prepare finishes; every later prepare call
     * suspends on it.
     */
    private val preparedSignal = CompletableDeferred<Long>()
    private val scope = ContextScope(Dispatchers.Default)
    private val msgTree = MsgTree(scope)
    private val idCounter = AtomicLong(0)
    /**
     * Cursor of the last contiguous sync item applied; -1 means nothing has been synced yet.
     */
    private val syncCursor = AtomicLong(-1)
    /**
     * Highest cursor seen from pushes so far; when it runs ahead of syncCursor, another syncData
     * round is needed.
     */
    private val latestCursor = AtomicLong(-1)
    /**
     * Holds the result of the sync currently running, or null when none is running.
     */
    private val syncInFlight = AtomicReference<CompletableDeferred<Boolean>?>()

    private val drafts = MutableLiveData<Map<String, String>>()
    val digestEvents = MutableSharedFlow<Any?>()
    val sessionEvents = MutableSharedFlow<Any?>()

    /**
     * Suspends until the model is prepared, so the returned root already holds the first sync's
     * data.
     */
    suspend fun getDigestNode(activity: ShareActivity): MsgNode.Aggregation {
        ensurePrepared(activity)
        return msgTree.getDigestListRoot()
    }

    /**
     * Pinning is checked against the current C2C pin count: with 10 already pinned, count + 1 = 11
     * > 10, so a toast is shown and nothing changes. Unpinning skips the check.
     */
    fun setDigestTop(ctx: Context, sessionId: Long, top: Boolean) {
        if (top) {
            val root = msgTree.getDigestListRoot()
            val count = root.getTopDigestCount(setOf(MsgConstants.SessionType.C2C))
            if (count + 1 > 10) {
                Toast.makeText(ctx, ctx.getString(R.string.msg_close_ownership_top_max_limit_hint, 10), Toast.LENGTH_SHORT).show()
                return
            }
        }
        // An unknown session id returns here without any network call.
        val node = msgTree.getNodeById(sessionId.toString()) as MsgNode.Session? ?: return
        // The local node is changed before the server call, so the UI shows the new state right
        // away and the call's result is not awaited.
        node.setTop(top)
        scopeRun {
            MsgNetwork.instance.setDigestTop(ctx, sessionId, top)
        }
    }

    fun removeDigest(ctx: Context, sessionId: Long) {
        scopeRun {
            MsgNetwork.instance.removeDigest(ctx, sessionId)
        }
    }

    /**
     * Only messages that carry msgId, sessionId and appMsgId are handled; anything else is only
     * logged.
     */
    fun onAccsMsg(context: Context, data: SyncData) {
        val msg = data.msg
        if (msg?.msgId != null && msg.sessionId != null && msg.appMsgId != null) {
            // The emit and the mount run in two separate coroutines, so which one finishes first
            // is not fixed.
            scopeRun {
                digestEvents.emit(data)
            }
            scopeRun {
                mountMessageCell(context, msg, msg.sessionId!!)
            }
            return
        }
        DebugLogger.error("GlobalMsgModel.onAccsMsg", "invalid msgId or sessionId")
    }

    /**
     * Pushes for any user other than the one logged in are dropped.
     */
    fun handleAccsSyncData(context: Context, data: SyncData) {
        if (data.userId != moduleCenter(context).userService().userInfo?.id) {
            DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 01 $data" }
            return
        }
        DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 02 $data" }
        DebugLogger.assertTrue(!data.data.isNullOrEmpty() && data.cursor != null) { "handleAccsSyncData 03" }
        // An already parsed msg is preferred; otherwise the JSON payload is parsed and stored back
        // on data, so the later steps see it.
        val message = data.msg ?: data.data?.let { JSON.parseObject(it, MessageDO::class.java) }
        if (message != null) {
            data.msg = message
            val cursor = data.cursor ?: -1L
            DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.1 $data $cursor" }
            // A push is in order when it is the very first cursor (syncCursor still -1) or exactly
            // one past the stored one. Example: syncCursor 5 and cursor 6 moves it to 6 and
            // applies the push at once; cursor 8 leaves a gap and falls to the branch below.
            val inorder = syncCursor.compareAndSet(-1L, cursor) || syncCursor.compareAndSet(cursor - 1L, cursor)
            if (!inorder) {
                // keep the larger of the stored and the received cursor
                do {
                    // Lock-free max: the loop retries only while the received cursor is higher and
                    // another thread changed the value in between.
                    val current = latestCursor.get()
                } while (cursor > current && !latestCursor.compareAndSet(current, cursor))
                // Example: syncCursor 5, push 8 raises latestCursor to 8 > 5, so a pull sync
                // fetches 6 to 8. A stale push such as 4 leaves latestCursor at or below
                // syncCursor and is dropped with a log.
                if (latestCursor.get() > syncCursor.get()) {
                    DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.3 $data" }
                    scopeRun {
                        syncData(context)
                    }
                } else {
                    DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.5 $data" }
                }
            } else {
                // latestCursor is raised here too, so it never falls behind syncCursor.
                do {
                    val current = latestCursor.get()
                } while (cursor > current && !latestCursor.compareAndSet(current, cursor))
                DebugLogger.log("GlobalMsgModel.handleAccsSyncData", false) { "handleAccsSyncData 04.2 $data" }
                CommonUtils.setExtraSyncType(message, data.dataType)
                onAccsMsg(context, data)
            }
        }
    }

    /**
     * Runs the block on the main thread inside the model's scope, for LiveData writes made from
     * background work.
     */
    fun scopeRunOnUI(block: suspend () -> Unit) {
        scope.launch(Dispatchers.Main) { block() }
    }

    /**
     * Launches on the scope's Default dispatcher and returns the Job, which callers mostly ignore.
     */
    fun scopeRun(block: suspend () -> Unit): Job = scope.launch { block() }

    /**
     * MsgInit has to finish before prepare, because prepare's sync relies on the messaging setup.
     */
    suspend fun ensurePrepared(context: Context) = run {
        moduleCenter(context).smartRunner().waitFor(MsgInit::class, true)
        prepare(context)
    }

    suspend fun sendMessage(
        activity: AppCompatActivity,
        message: MessageDO,
        timestamp: Long,
        mentions: List<Any?>? = null,
        callback: ((Any?) -> Unit)? = null,
    ) {
        // The outgoing message is mounted locally before the network call, so it shows at once;
        // the timestamp argument is used as the session id for the lookup.
        val cell = mountMessageCell(
            context = activity,
            message = message,
            timestamp = timestamp,
            renderSlot = callback
        )
        // The status LiveData is written only on Main, and only when it does not already show the
        // opened state.
        if (cell.status.value !is SessionOpenedEvent) {
            withContext(Dispatchers.Main) {
                cell.status.value = SessionOpenedEvent()
            }
        }
        DebugLogger.log("ChatModel.sendMessage", false) { "sendMessageCB 01 $message" }

        val pair =
            MsgNetwork.instance.sendMessage(activity, message, timestamp, mentions)

        // Success means the server returned a message and no error content; any other pair, or a
        // null pair, counts as failure.
        val hasMessage = pair?.first != null && pair.second == null
        withContext(Dispatchers.Main) {
            if (!hasMessage) {
                // On failure the status takes the error content, which is null when the network
                // returned no pair at all.
                cell.status.value = pair?.second
            }
        }

        pair?.first?.let { newMessage ->
            // 更新新数据
            scopeRun {
                CloudDatabase.GMsg.getMessageDAO().put(newMessage)
            }
        }

        // A session with no digest yet, for example a new conversation, is fetched again so its
        // digest appears in the list.
        val node = msgTree.getNodeById(cell.sessionId!!) as MsgNode.Session?
        val session = node?.unread?.value
        if (session?.digest == null) {
            refreshSession(timestamp)
        }

        // The error toast comes last, after persistence and the session refresh have been started.
        withContext(Dispatchers.Main) {
            if (!hasMessage) {
                pair?.second?.let { processMsgSendError(activity, message, it) }
            }
        }
    }

    /**
     * Same flow as sendMessage, except the message goes through a task id with extensions, and
     * sessionKey is both the cell's session lookup key and the id refreshed when no digest exists.
     */
    suspend fun sendMessageWithTask(
        activity: AppCompatActivity,
        sessionKey: Long,
        message: MessageDO,
        taskId: Long,
        extensions: Map<String, Any?>? = null,
        callback: ((Any?) -> Unit)? = null,
    ) {
        val cell = mountMessageCell(
            context = activity,
            message = message,
            timestamp = sessionKey,
            renderSlot = callback
        )
        if (cell.status.value !is SessionOpenedEvent) {
            withContext(Dispatchers.Main) {
                cell.status.value = SessionOpenedEvent()
            }
        }
        DebugLogger.log("ChatModel.sendMessageWithTask", false) { "sendMessageCB 01 $message $taskId" }

        // The pair follows the same contract as sendMessage: first is the stored message, second
        // is the error content.
        val pair = MsgNetwork.instance.sendMessageWithTask(activity, taskId, message, extensions)

        val hasMessage = pair?.first != null && pair.second == null
        withContext(Dispatchers.Main) {
            if (!hasMessage) {
                cell.status.value = pair?.second
            }
        }

        pair?.first?.let { newMessage ->
            // 更新新数据
            scopeRun {
                CloudDatabase.GMsg.getMessageDAO().put(newMessage)
            }
        }

        val node = msgTree.getNodeById(cell.sessionId!!) as MsgNode.Session?
        val session = node?.unread?.value
        if (session?.digest == null) {
            refreshSession(sessionKey)
        }

        withContext(Dispatchers.Main) {
            if (!hasMessage) {
                pair?.second?.let { processMsgSendError(activity, message, it) }
            }
        }
    }

    /**
     * runner is the caller's coroutine launcher; store deletion always goes through it, while the
     * in-memory map is changed right away when already on the main thread.
     */
    fun removeDraft(sessionId: String, runner: (suspend () -> Unit) -> Unit) {
        // Copies the current map, since LiveData must be given a new instance for observers to see
        // a change; errors are swallowed by runCatching.
        val clean: () -> Unit = {
            runCatching {
                val prev = drafts.value?.toMutableMap() ?: HashMap()
                prev.remove(sessionId)
                drafts.value = prev
            }
        }
        if (EasyThread.checkMainThread(null)) clean() else runner { withContext(Dispatchers.Main) { clean() } }
        runner {
            store.delete("Draft-$sessionId")
        }
    }

    /**
     * Mirrors removeDraft: the in-memory entry is set on Main first, then the content is written
     * to the store under the same Draft- key that readDraft and removeDraft use.
     */
    fun saveDraft(sessionId: String, content: String, runner: (suspend () -> Unit) -> Unit) {
        val stage: () -> Unit = {
            runCatching {
                val prev = drafts.value?.toMutableMap() ?: HashMap()
                prev[sessionId] = content
                // Published as a read-only copy, so observers cannot change the published map.
                drafts.value = prev.toMap()
            }
        }
        if (EasyThread.checkMainThread(null)) stage() else runner { withContext(Dispatchers.Main) { stage() } }
        runner {
            store.write("Draft-$sessionId", content)
        }
    }

    suspend fun prepare(context: Context) {
        // The first caller wins the swap and does the setup; every other caller, including those
        // running at the same time, waits for that setup to finish.
        val claimed = appContext.compareAndSet(null, context.applicationContext)
        if (!claimed) {
            preparedSignal.await()
            return
        }
        DebugLogger.log("GlobalMsgModel.prepare", false) { "prepare 01" }

        // Drafts start out empty here; readDraft later fills the cache from the store one entry at
        // a time.
        withContext(Dispatchers.Main) { drafts.value = mutableMapOf() }
        store = context.applicationContext.getNamedCache("GlobalMsgModel")

        withContext(Dispatchers.Default) {
            // The initial sync must finish before preparedSignal completes, so waiters see synced
            // data.
            syncData(context)
        }

        preparedSignal.complete(System.currentTimeMillis())
    }

    /**
     * Returns false only when the session is not yet in the tree and its digest cannot be fetched.
     */
    suspend fun prepareSession(activity: AppCompatActivity, sessionId: Long, peerId: Int): Boolean {
        var node: MsgNode? = msgTree.getNodeById(sessionId.toString())
        if (node != null) {
            // A known session is shown at once and its digest is refreshed in the background.
            scopeRun {
                refreshSessionDigest(sessionId, peerId)
            }
        } else {
            node = refreshSessionDigest(sessionId, peerId) ?: return false
        }
        withContext(Dispatchers.Main) {
            val session = node as? MsgNode.Session ?: return@withContext
            // Messages are loaded only when none are cached, so reopening a loaded session does
            // not fetch again.
            if (session.messages.value.isNullOrEmpty()) {
                scopeRun { refreshMessage(sessionId, false, activity) }
            }
        }
        return true
    }

    /**
     * Single-flight: only one caller runs the network sync, and callers that arrive meanwhile wait
     * for its result instead of syncing again. Returns true when the network call produced a task.
     */
    suspend fun syncData(context: Context): Boolean {
        val id = System.currentTimeMillis()
        DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 01" }

        while (true) {
            val prev = syncCursor.get()
            val deferred = CompletableDeferred<Boolean>()
            // The CAS decides the owner; the deferred created on a lost race is thrown away.
            val first = syncInFlight.compareAndSet(null, deferred)
            if (first) {
                DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 02 $prev" }
                val task = runCatching {
                    // A network failure becomes a null task, so the finally block still releases
                    // the slot.
                    MsgNetwork.instance.syncData(context, prev)
                }.getOrNull()
                try {
                    DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 03 $task" }
                    val dataList = task?.dataList
                    // The batch is used only if every item belongs to the current user; a
                    // mismatched batch is skipped, yet the call still counts as synced.
                    if (dataList != null && dataList.all { it.userId == moduleCenter(context).userService().userInfo?.id }) {
                        // A missing lastCursor turns into Long.MIN_VALUE, which the max loop never
                        // accepts, so the cursor can only move forward.
                        val lastCursor = task.lastCursor ?: Long.MIN_VALUE
                        do {
                            val current = syncCursor.get()
                        } while (lastCursor > current && !syncCursor.compareAndSet(current, lastCursor))
                        task.dataList?.forEach {
                            val msg = it.msg
                            if (msg != null) {
                                CommonUtils.setExtraSyncType(msg, it.dataType)
                                onAccsMsg(context, it)
                            }
                        }
                    }
                } finally {
                    val synced = task != null
                    DebugLogger.log("GlobalMsgModel.syncData<$id>", false) { "syncData 07 $synced" }
                    // Waiters are released first and the slot cleared second, so a new call after
                    // this point starts a fresh sync.
                    syncInFlight.get()!!.complete(synced)
                    syncInFlight.set(null)
                    // Pushes that came in during this sync may have raised latestCursor; example:
                    // the sync ends at 8 but a push with 10 arrived, so another round is started.
                    if (synced && syncCursor.get() < latestCursor.get()) {
                        scopeRun { syncData(context) }
                    }
                }
                return task != null
            }
            // The owner may have cleared the slot between the failed CAS and this read; a null
            // result then loops back and tries to claim again.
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

    /**
     * sessionKey and limit are passed through as the page anchor and size; the defaults ask for
     * the first page of 50.
     */
    suspend fun fetchDigestList(context: Context, sessionKey: Long = 0L, limit: Int = 50) {
        val root = msgTree.getDigestListRoot()
        DebugLogger.log("GlobalMsgModel.fetchDigestList", false) { "fetchDigestList 01 $sessionKey" }
        // The isFetching flag is checked and set on Main, so two calls cannot both pass; a call
        // made while a fetch runs returns without doing anything.
        withContext<Unit?>(Dispatchers.Main) {
            if (root.isFetching.value == true) return@withContext null
            root.isFetching.value = true
            Unit
        } ?: return

        try {
            val resp = withContext(Dispatchers.IO) {
                MsgNetwork.instance.fetchDigestList(
                    context,
                    sessionKey,
                    limit
                )
            }
            val hasMore = resp.hasMore == true
            val count = resp.count ?: 0
            DebugLogger.log("GlobalMsgModel.fetchDigestList", false) { "fetchDigestList 02 $resp $hasMore $count" }
            val response = PageableDigestDataVO().also {
                it.count = count
                it.digestList = resp.digestList
                it.hasMore = hasMore
            }
            // Only newly added sessions come back, so owner metadata is requested just for nodes
            // that were not in the tree yet.
            val added = into(
                response = response,
                root = root,
                fetchRemote = true
            )
            if (added != null) {
                added.forEach {
                    DebugLogger.log("GlobalMsgModel.fetchDigestList", false) { "fetchDigestList 05.1 ${it.id}" }
                }
                scopeRun {
                    added.forEach {
                        // An ownerId extension that is missing or not a number is passed on as
                        // null.
                        UserMetaFetcher.require(it.unread.value?.digest?.extensions?.get("ownerId")?.toString()?.toLongOrNull(), context)
                    }
                }
                scopeRunOnUI {
                    // COMPLETE is set only when insertion returned a list; errors set ERROR below
                    // instead.
                    root.icon.value = MsgConstants.MessageListLoadStatus.COMPLETE
                }
            }
            DebugLogger.log("GlobalMsgModel.fetchDigestList", false) { "fetchDigestList 06 $sessionKey" }
        } catch (e: Throwable) {
            DebugLogger.log("GlobalMsgModel.fetchNotificationList", false) { "fetchNotificationList 07 error $sessionKey $e" }
            withContext(Dispatchers.Main) {
                root.icon.value = MsgConstants.MessageListLoadStatus.ERROR
            }
        } finally {
            // The fetching flag is always reset, even after an error, so later fetches are not
            // blocked.
            withContext(Dispatchers.Main) {
                root.isFetching.value = false
            }
        }
    }

    /**
     * Only an AppCompatActivity context shows the toast, and only while it is not finishing; any
     * other context returns silently.
     */
    suspend fun processMsgSendError(context: Context, message: MessageDO, se: MsgContent) {
        val activity = context as? AppCompatActivity ?: return
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing) {
                Toast.makeText(context, se.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Converts one page of digests into Session nodes under root and returns only the nodes that
     * were added. hasMore is written on Main before the insert.
     */
    suspend fun into(response: PageableDigestDataVO, root: MsgNode.Aggregation, fetchRemote: Boolean): List<MsgNode.Session>? {
        withContext(Dispatchers.Main) {
            root.hasMore.value = response.hasMore == true
        }

        val digests = response.digestList?.map { SessionDO(it) } ?: emptyList()
        // With duplicate session ids, associateBy keeps the last digest, so the factory builds
        // each node from the newest entry.
        val updates = digests.associateBy { it.sessionId.toString() }
        val ids = digests.map { it.sessionId.toString() }
        val added = msgTree.batchInsertOrUpdate(root.id, ids, fetchRemote) { id ->
            MsgNode.Session(updates.getValue(id))
        }
        return added?.filterIsInstance<MsgNode.Session>()
    }

    /**
     * Message version of into: cells are keyed by appMsgId, so duplicates in one page collapse to
     * the last one, and a null appMsgId throws.
     */
    suspend fun into(response: PageableMessageDataVO, root: MsgNode.Session, fetchRemote: Boolean): List<MessageCell>? {
        withContext(Dispatchers.Main) {
            root.hasMore.value = response.hasMore == true
        }
        val cache = response.messageList.associateBy { it.appMsgId!!.toString() }
        val keys = cache.keys.toList()
        val added = msgTree.batchInsertOrUpdate(root.id, keys, fetchRemote) { id ->
            MessageCell(cache.getValue(id))
        }
        return added?.filterIsInstance<MessageCell>()
    }

    /**
     * Loads an older page: the anchor is the given peerId, or else the session's stored one, and
     * is read on Main together with the fetching flag.
     */
    suspend fun loadMessage(activity: AppCompatActivity, sessionId: Long, peerId: Long?) {
        // The session must already be in the tree; an unknown id throws here.
        val session = msgTree.getNodeById(sessionId.toString())!! as MsgNode.Session
        var marker: Long? = null
        withContext<Unit?>(Dispatchers.Main) {
            if (session.isFetching.value == true) return@withContext null
            session.isFetching.value = true
            marker = peerId ?: session.peerId
            Unit
        } ?: return

        DebugLogger.log("GlobalMsgModel.loadMessage", false) { "loadMessage 01 $sessionId $marker" }
        try {
            // A failed fetch turns into null and adds nothing, and the stored anchor is left as it
            // was.
            val resp = runCatching {
                MsgNetwork.instance.fetchMessageList(activity, sessionId, 50, marker)
            }.getOrNull()
            val added = if (resp == null) {
                0
            } else {
                // The anchor is saved only after a successful response, so the next load goes on
                // from this point.
                session.peerId = marker
                val result = into(resp, session, fetchRemote = true)
                result?.size ?: 0
            }

            DebugLogger.log("GlobalMsgModel.loadMessage", false) { "loadMessage 02 $sessionId $added" }
        } finally {
            withContext(Dispatchers.Main) {
                session.isFetching.value = false
            }
        }
    }

    /**
     * Checks the in-memory map first, then the store, and caches a hit from the store so later
     * reads skip it; requires prepare to have run.
     */
    suspend fun readDraft(sessionId: String): String? {
        val map = drafts.value
        val cached = if (map != null && map.containsKey(sessionId)) drafts.value?.get(sessionId) else null
        if (cached != null) return cached

        val value = store.read("Draft-$sessionId", String::class, null)
        value?.let {
            // Copies the map before adding the entry, so the LiveData receives a new instance.
            withContext(Dispatchers.Main) {
                val staging = HashMap(drafts.value ?: HashMap())
                staging[sessionId] = it
                drafts.value = staging
            }
        }
        return value
    }

    /**
     * Reloads the newest page with no anchor; keepMessage false also clears the stored anchor, so
     * later loadMessage calls start over from the newest page.
     */
    suspend fun refreshMessage(sessionId: Long, keepMessage: Boolean, context: Context) {
        DebugLogger.log("GlobalMsgModel.refreshMessage", false) { "refreshMessage 01 $sessionId" }
        val session = msgTree.getNodeById(sessionId.toString())!! as MsgNode.Session
        withContext<Unit?>(Dispatchers.Main) {
            if (session.isFetching.value == true) return@withContext null
            session.isFetching.value = true
            if (!keepMessage) {
                session.peerId = null
            }
            Unit
        } ?: return

        try {
            val resp = runCatching {
                MsgNetwork.instance.fetchMessageList(context, sessionId, 50, null)
            }.getOrNull()
            val added = if (resp == null) {
                0
            } else {
                val result = into(resp, session, fetchRemote = true)
                result?.size ?: 0
            }

            DebugLogger.log("GlobalMsgModel.refreshMessage", false) { "refreshMessage 02 $sessionId $added" }
        } finally {
            // NonCancellable makes sure the flag is cleared even when the caller is cancelled, or
            // the session would stay locked in fetching.
            withContext(NonCancellable + Dispatchers.Main) {
                session.isFetching.value = false
            }
        }
    }

    /**
     * Unlike fetchDigestList, errors are not caught here; they reach the caller after the flag is
     * reset.
     */
    suspend fun fetchNotificationList(context: Context, sessionId: Long = 0L, limit: Int = 50) {
        DebugLogger.log("GlobalMsgModel.fetchNotificationList", false) { "fetchNotificationList 01 $sessionId" }

        val root = msgTree.getNotificationListRoot()
        withContext<Unit?>(Dispatchers.Main) {
            if (root.isFetching.value == true) return@withContext null
            root.isFetching.value = true
            Unit
        } ?: return

        withContext(Dispatchers.IO) {
            try {
                val resp = MsgNetwork.instance.fetchNotificationList(context, sessionId, limit)
                into(resp, root, fetchRemote = true)
            } finally {
                withContext(Dispatchers.Main) {
                    root.isFetching.value = false
                }
            }
        }
    }

    /**
     * Reports each Session member that has unread data, with no boundary; returns true if at least
     * one report was attempted, whatever its outcome.
     */
    suspend fun markNotificationRead(activity: MainActivity): Boolean {
        ensurePrepared(activity)
        val root = msgTree.getNotificationListRoot()
        val sessions = root.memberIds.filterIsInstance<MsgNode.Session>()
        var success = false
        sessions.forEach { session ->
            val unread = session.unread.value ?: return@forEach
            val sessionId = unread.sessionId
            DebugLogger.log("GlobalMsgModel.markNotificationRead", false) { "markNotificationRead 01 $sessionId" }
            markSessionRead(activity, sessionId, null)
            success = true
        }
        return success
    }

    /**
     * Reports a session as read at most once at a time per session; upTo's sendTime is the
     * boundary, and -1 means no boundary.
     */
    suspend fun markSessionRead(context: Context, sessionId: Long, upTo: MessageDO?) {
        ensurePrepared(context)
        val boundary = upTo?.sendTime ?: -1L
        val session = msgTree.getNodeById(sessionId.toString()) as MsgNode.Session? ?: return
        // When the session has no messages, MAX_VALUE keeps lastSeq from being reset.
        val sessionLatest = (msgTree.getNodeById(sessionId.toString()) as MsgNode.Session?)
            ?.messages?.value?.lastOrNull()?.sendTime ?: Long.MAX_VALUE
        val lastSeq = session.lastSeq
        // A recorded read mark beyond the newest loaded message is treated as stale and cleared to
        // -1.
        if (lastSeq.get() > sessionLatest) {
            lastSeq.set(-1)
        }
        var ownerId = session.unread.value?.digest?.extensions?.get("ownerId")?.toString()
        val extId = session.unread.value?.digest?.extensions?.get("extId")?.toString()
        val me = moduleCenter(context).userService().userInfo
        // When the current user is the owner, the report goes to extId, the other party, instead.
        if (me?.id == ownerId) {
            ownerId = extId
        }
        if (ownerId == null) return
        // Already reported past this point; example: boundary 1000 with lastSeq 1200 returns
        // without any network call.
        if (boundary > 0 && lastSeq.get() > boundary) return
        while (true) {
            val mine = CompletableDeferred<Boolean>()
            // The first caller claims the pending slot and clears the unread count on Main; the
            // others wait on its result.
            val idle = session.pending.compareAndSet(null, mine)
            if (idle) {
                withContext(Dispatchers.Main) {
                    session.unread.value = session.unread.value?.apply { digest?.unreadCount = 0 }
                }
                break
            } else {
                val future = session.pending.get()
                if (future != null) {
                    val ok = future.await()
                    // A successful report by another caller covers this one too, so only the read
                    // mark is raised to this boundary. After a failure the loop tries to claim the
                    // slot itself.
                    if (ok) {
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
            // A non-numeric ownerId throws inside runCatching and counts as a failed report.
            MsgNetwork.instance.reportSessionRead(context, sessionId, ownerId.toLong())
        }.getOrNull() != null
        if (ok) {
            DebugLogger.log("GlobalMsgModel.markSessionRead", false) { "markSessionRead 02 $sessionId $ownerId $session" }
            do {
                val current = session.lastSeq.get()
            } while (boundary > current && !session.lastSeq.compareAndSet(current, boundary))
        } else {
            DebugLogger.log("GlobalMsgModel.markSessionRead", false) { "markSessionRead 03 $sessionId $ownerId $session" }
        }
        // The result is handed to any waiters before the slot is cleared, so a waiter that saw
        // failure can claim the slot again.
        session.pending.get()?.apply {
            complete(ok)
        }
        session.pending.set(null)
    }

    /**
     * Builds the cell and mounts it on Main into the session whose id is timestamp; when no such
     * session exists the cell is still returned, just not mounted.
     */
    suspend fun mountMessageCell(context: Context, message: MessageDO, timestamp: Long, renderSlot: ((Any?) -> Unit)? = null): MessageCell {
        val session: MsgNode.Session?
        val cell: MessageCell
        withContext(Dispatchers.Main) {
            session = msgTree.getNodeById(timestamp.toString()) as MsgNode.Session?
            cell = MessageCell(message)
            session?.mount(context, cell, renderSlot)
        }
        return cell
    }

    fun getAppContext(): Context? {
        return appContext.get()
    }

    /**
     * Returns null when there is no app context yet or the fetch fails. Otherwise an existing
     * session node gets the new digest in place, and a missing one is created under the digest
     * root.
     */
    private suspend fun refreshSessionDigest(sessionId: Long, peerId: Int): MsgNode.Session? {
        val digest = runCatching {
            val context = getAppContext()
            if (context == null) null else MsgNetwork.instance.getSingleDigest(context, sessionId)
        }.getOrNull() ?: return null

        val node = msgTree.insertOrUpdate(
            "$sessionId",
            msgTree.getDigestListRoot().id
        ) { existing ->
            (existing as? MsgNode.Session)?.apply { unread.value = SessionDO(digest) }
                ?: MsgNode.Session(SessionDO(digest))
        }
        return node as? MsgNode.Session
    }

    /**
     * Any failure, such as a missing app context or a missing sessionType, is caught by
     * runCatching and gives null.
     */
    private suspend fun refreshSession(sessionUid: Long): MsgNode.Session? = runCatching {
        val digest = MsgNetwork.instance.getSingleDigest(getAppContext()!!, sessionUid)
        DebugLogger.log("ChatModel.refreshSession", false) { "refreshSession 01 $digest" }
        if (digest.isValid()) {
            // Session types not found in ENUM_MAP are logged and give null.
            val type = MsgConstants.SessionType.ENUM_MAP[digest.sessionType!!]
            if (type != null) {
                val node = msgTree.insertOrUpdate(
                    "$sessionUid",
                    when (type) {
                        MsgConstants.SessionType.C2C -> msgTree.getDigestListRoot().id
                        // Notification sessions go under their own root; C2C and Agent sessions
                        // both go under the digest list.
                        MsgConstants.SessionType.Notification -> msgTree.getNotificationListRoot().id
                        MsgConstants.SessionType.Agent -> msgTree.getDigestListRoot().id
                    }
                ) { existing ->
                    (existing as? MsgNode.Session)?.apply { unread.value = SessionDO(digest) }
                        ?: MsgNode.Session(SessionDO(digest))
                }
                return@runCatching node as MsgNode.Session
            }
            DebugLogger.log("ChatModel.refreshSession", false) { "refreshSession 03 $digest" }
        } else {
            DebugLogger.log("ChatModel.refreshSession", false) { "refreshSession 02 $sessionUid $digest" }
        }
        null
    }.getOrNull()
}
