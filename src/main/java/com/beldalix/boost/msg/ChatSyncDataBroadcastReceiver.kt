/*
 * Broadcast receiver that logs each incoming intent with its push payload and then syncs chat data
 * through GlobalMsgModel. Each log line carries the process id and the intent action.
 */
package com.beldalix.boost.msg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import com.alibaba.fastjson.JSON
import com.beldalix.core.util.DebugLogger

/**
 * 收到推送后同步聊天数据的广播接收器
 */
class ChatSyncDataBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields null; the payload is only logged and is never passed to the sync.
        val pushData = intent.getStringExtra("pushData")
        DebugLogger.log(TAG, false) {
            "Pid: ${Process.myPid()}, Action: ${intent.action}, PushData: ${
                JSON.toJSONString(pushData)
            }, begin sync data"
        }
        GlobalMsgModel.runInScope {
            // ensurePrepared runs first in the same block, so the model is set up before syncData
            // uses it.
            GlobalMsgModel.ensurePrepared(context)
            val result = GlobalMsgModel.syncData(context)
            DebugLogger.log(TAG, false) {
                "Pid: ${Process.myPid()}, Action: ${intent.action}, sync data done. result: $result"
            }
        }
    }

    companion object {
        private const val TAG = "Agoo.ChatSyncDataBroadcastReceiver"
    }
}
