/*
 * Turns each pushed byte payload into a SyncData. The bytes are decoded as UTF-8 JSON, and its
 * nested data string is parsed into a MessageDO. An ack is started when one is requested, and the
 * result is then handed to GlobalMsgModel. Parse or handling errors are caught and only logged.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.Handle
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.launch

internal class AccsDataListener(private val context: Context): Handle {
    override fun onData(bs: ByteArray?) {
        // A null payload is dropped without any log entry.
        if (bs == null) return
        val json = String(bs, Charsets.UTF_8)
        DebugLogger.log("GlobalMsgModel.subscribeAccs", false, log@ {
            "subscribeAccsLog:json=$json"
        })
        /* 后端消息数据解析 */
        runCatching {
            val sync = JSON.parseObject(json, SyncData::class.java).apply { 
                data?.let {
                    // The data field is itself JSON text, parsed in a second pass; if that parse
                    // yields null, msg is left as the first parse set it.
                    JSON.parseObject(it, MessageDO::class.java)?.also { 
                        msg = it
                    }
                }
            }
            // The ack runs in its own coroutine, so handling below does not wait for it; a needAck
            // of null or false sends none.
            if (sync.needAck == true) context.appEnv().coroutineScope.launch { GlobalMsgModel.ackSync(context, sync) }
            GlobalMsgModel.handleAccsSyncData(context, sync)
        }.onFailure { e ->
            DebugLogger.log("GlobalMsgModel.subscribeAccs", false, log@ {
                "subscribeAccsErrorLog:error=$e"
            })
        }
    }
}
