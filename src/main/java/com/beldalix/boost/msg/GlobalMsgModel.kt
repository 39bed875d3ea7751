package com.beldalix.boost.msg

import android.content.Context
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 全局消息模型
 */
internal object GlobalMsgModel {

    /**
     * Runs the digest fetch before the notification fetch. Each one catches its own errors, so a
     * failed digest fetch still lets notifications load.
     */
    suspend fun ensurePrepared(ctx: Context?) {
        fetchDigestList(ctx)
        fetchNotificationList(ctx)
    }

    /**
     * 用于拉取当前用户消息摘要列表
     */
    suspend fun fetchDigestList(
        ctx: Context? = null,
        sortIndex: Long = 0L,
        count: Int = 50
    ) {
        val rootNode = MessageAggregationNode

        MsgLog.d { "sortIndex:$sortIndex" }

        // 已在加载中则不再重复拉取
        withContext(Dispatchers.Main) {
            // The busy flag is checked and set on the main thread, so two callers cannot both
            // start. sortIndex 0 is a full refresh using refreshing and aggregated; any other
            // value is a next page using dirty and pending.
            if (sortIndex == 0L) {
                // Returning null from this block ends the whole call through the ?: return below.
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
            val digestVO = withContext(Dispatchers.IO) {
                val cts =
                    listOf(MsgConstants.SessionType.Agent, MsgConstants.SessionType.C2C)
                MsgNetwork.instance.fetchDigestList(ctx, cts, sortIndex, count)
            }
            val hasNext = digestVO.hasNext
            val digestCount = digestVO.sessionList.size

            MsgLog.d { "Obtaining PageableDigestDataVO, $digestVO $hasNext $digestCount" }

            digestVO.apply {
                sessionList.forEach {
                    sqlInsert(it, true)

                    MsgLog.d {
                        "inserted session: id:${it.sessionId} info:\n${JSON.toJSONString(it.unread.value ?: "{}")}"
                    }
                }

                sqlInsert {
                    // 逐个刷新前 20 个会话的消息，单个失败不影响后续会话
                    for (session in sessionList.take(20)) {
                        runCatching {
                            refreshMessage(
                                session.sessionId.toLong(),
                                true,
                                ctx
                            )
                        }
                        // Pauses 16 ms after each session, so 20 sessions add about 320 ms in
                        // total.
                        delay(16L)
                    }
                }

                runOnMain {
                    rootNode.refresh()
                }
            }

            MsgLog.d { "sortIndex:$sortIndex  done" }
        } catch (t: Throwable) {
            MsgLog.e { "sortIndex:$sortIndex error:\n${t.stackTraceToString()}" }
        }
        // This runs after success or after a caught error, and marks completion before the busy
        // flag is cleared below.
        withContext(Dispatchers.Main) {
            if (sortIndex == 0L) {
                rootNode.aggregated.value = true
            } else {
                rootNode.pending.value = true
            }
        }
        // Clearing the busy flag last lets the next fetch of the same kind start.
        withContext(Dispatchers.Main) {
            if (sortIndex == 0L) {
                rootNode.refreshing.value = false
            } else {
                rootNode.dirty.value = false
            }
        }
    }

    suspend fun fetchNotificationList(
        ctx: Context? = null,
        sortIndex: Long = 0L,
        count: Int = 50
    ) {
        val rootNode = NotificationAggregationNode

        MsgLog.d { "sortIndex:$sortIndex" }

        // 已在加载中则不再重复拉取
        withContext(Dispatchers.Main) {
            // This is the same guard as the digest fetch, but it uses
            // NotificationAggregationNode's own flags, so both fetches can run at once.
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
            val digestVO = withContext(Dispatchers.IO) {
                val cts =
                    listOf(MsgConstants.SessionType.Agent, MsgConstants.SessionType.C2C)
                MsgNetwork.instance.fetchNotificationList(ctx, cts, sortIndex, count)
            }
            val hasNext = digestVO.hasNext
            val digestCount = digestVO.sessionList.size

            MsgLog.d { "Obtaining PageableDigestDataVO, $digestVO $hasNext $digestCount" }

            digestVO.apply {
                sessionList.forEach {
                    sqlInsert(it, true)

                    MsgLog.d {
                        "inserted session: id:${it.sessionId} info:\n${JSON.toJSONString(it.unread.value ?: "{}")}"
                    }
                }

                sqlInsert {
                    // 逐个刷新前 20 个会话的消息，单个失败不影响后续会话
                    for (session in sessionList.take(20)) {
                        runCatching {
                            refreshMessage(
                                session.sessionId.toLong(),
                                true,
                                ctx
                            )
                        }
                        // Pauses 16 ms after each session, so 20 sessions add about 320 ms.
                        delay(16L)
                    }
                }

                runOnMain {
                    rootNode.refresh()
                }
            }

            MsgLog.d { "sortIndex:$sortIndex  done" }
        } catch (t: Throwable) {
            MsgLog.e { "sortIndex:$sortIndex error:\n${t.stackTraceToString()}" }
        }
        // As in the digest fetch, completion is marked before the busy flag is cleared.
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
}
