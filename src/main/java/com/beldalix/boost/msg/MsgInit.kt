/*
 * MsgInit is a startup task that wires up push messaging for the current process. `run` first
 * subscribes to several state flows from the state center: network, app bind, Agoo bind, user
 * bind, login and app activity. It then registers an Agoo push callback. Network and activity
 * changes are only logged. The three bind states and login status go to `AccsBindCollector`
 * instances, which each receive this object. Each pushed JSON body is parsed into `AgooPushData`,
 * tagged with its message id, turned into `NotificationData` and shown through `ChatNotify`.
 */
package com.beldalix.boost.msg

import android.content.Context
import android.content.Intent
import android.os.Process
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.AccsAppBindState
import com.beldalix.core.ibasics.AccsUserBindState
import com.beldalix.core.ibasics.AgooBindState
import com.beldalix.core.ibasics.AppActive
import com.beldalix.core.ibasics.IHubState
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.NetConnectState
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import kotlinx.coroutines.flow.FlowCollector

class MsgInit : SmartRunAble<Unit> {

    override suspend fun run(ctx: Context) {
        DebugLogger.log("MsgInit", false) {
            "mainProcess:${ctx.appEnv().isMainProcess} start"
        }
        // State subscriptions are set up before the push observer is registered.
        initAccsStrategy(ctx)
        initAgooObserver(ctx)
        DebugLogger.log("MsgInit", false) {
            "mainProcess:${ctx.appEnv().isMainProcess} end"
        }
    }

    /**
     * Nothing in this class reads or writes these counters and timestamps. Each
     * `AccsBindCollector` is handed `this@MsgInit`, so those collectors can reach them. The
     * timestamps start at construction time, so the first measured interval counts from when this
     * object was created.
     */
    @JvmField var tryBindAppTimes = 0
    @JvmField var tryBindUserTimes = 0
    @JvmField var lastTryBindAppTimestamp = System.currentTimeMillis()
    @JvmField var lastTryBindUserTimestamp = System.currentTimeMillis()

    /**
     * Returns the state center's current login value without waiting for an update. It is null
     * when no value is held. A value of another type would throw `ClassCastException` on the cast.
     */
    fun getLoginState(ctx: Context): LoginStatus? {
        return ctx.moduleCenter()
                .stateCenter()
                .subscribe(LoginStatus::class)
                .value as LoginStatus?
    }

    fun getAgooBindState(ctx: Context): AgooBindState? {
        return ctx.moduleCenter()
                .stateCenter()
                .subscribe(AgooBindState::class)
                .value as AgooBindState?
    }

    private fun initAccsStrategy(ctx: Context) {
        // networkConnectChanged
        ctx.globalRun {
            ctx.moduleCenter()
                    .stateCenter()
                    .subscribe(NetConnectState::class)
                    .flow
                    .collect {
                        DebugLogger.log("MsgInit", false) {
                            "mainProcess:${ctx.appEnv().isMainProcess} NetConnectState update:$it"
                        }
                    }
        }

        // push Agoo or Accs app state change
        ctx.globalRun {
            // The integer argument tells the shared collector class which subscription fed it.
            // Here 0 is app bind, 3 is Agoo bind, 1 is user bind and 2 is login. The cast to
            // `FlowCollector<IHubState?>` is unchecked, so the collector must accept any of these
            // state types.
            ctx.moduleCenter()
                    .stateCenter()
                    .subscribe(AccsAppBindState::class)
                    .flow
                    .collect(AccsBindCollector(this@MsgInit, ctx, 0) as FlowCollector<IHubState?>)
        }

        // push Agoo state change
        ctx.globalRun {
            ctx.moduleCenter()
                    .stateCenter()
                    .subscribe(AgooBindState::class)
                    .flow
                    .collect(AccsBindCollector(this@MsgInit, ctx, 3) as FlowCollector<IHubState?>)
        }

        // push Agoo or Accs user state change
        ctx.globalRun {
            ctx.moduleCenter()
                    .stateCenter()
                    .subscribe(AccsUserBindState::class)
                    .flow
                    .collect(AccsBindCollector(this@MsgInit, ctx, 1) as FlowCollector<IHubState?>)
        }
        // check user bind state when login success
        ctx.globalRun {
            // Login changes go through the same collector class, with code 2. This lets bind
            // handling react when the login status changes, not only when a bind state does.
            ctx.moduleCenter()
                    .stateCenter()
                    .subscribe(LoginStatus::class)
                    .flow
                    .collect(AccsBindCollector(this@MsgInit, ctx, 2) as FlowCollector<IHubState?>)
        }

        // app active state change
        ctx.globalRun {
            ctx.moduleCenter()
                    .stateCenter()
                    .subscribe(AppActive::class)
                    .flow
                    .collect {
                        DebugLogger.log("MsgInit", false) {
                            "mainProcess:${ctx.appEnv().isMainProcess}  AppActive:${it}"
                        }
                    }
        }
    }

    private fun initAgooObserver(ctx: Context) {
        subscribeAgooPushMessage(ctx)
    }

    private fun subscribeAgooPushMessage(ctx: Context) {
        // The callback receives a context, a message id and a possibly null body. A null body
        // skips parsing and notification and leaves only the first log line.
        ctx.moduleCenter().pushCenter().agooObserve { context, msgId, msgBody ->
            val mainProcess = context.appEnv().isMainProcess
            DebugLogger.log("Agoo.handlePushMessage", false) {
                "Pid: ${Process.myPid()}, MainProcess: $mainProcess, MsgId: $msgId  MsgBody: $msgBody"
            }
            try {
                msgBody?.let { body ->
                    resetFastjsonKotlinError()

                    // `agooMsgId` is assigned after parsing. So the id passed to the callback
                    // replaces any value the JSON body put in that field.
                    val pushData = JSON.parseObject(body, AgooPushData::class.java).apply {
                        agooMsgId = msgId
                    }
                    DebugLogger.log("Agoo.handlePushMessage", false) {
                        "Pid: ${Process.myPid()}, Parsed PushData: ${JSON.toJSONString(pushData)}"
                    }

                    DebugLogger.log("Agoo.handlePushMessage", false) {
                        "Pid: ${Process.myPid()}, send notification directly."
                    }
                    sendChatNotificationDirectly(context, pushData)
                    DebugLogger.log("Agoo.handlePushMessage", false) {
                        "Pid: ${Process.myPid()}, send notification directly done"
                    }
                }
            } catch (e: Throwable) {
                DebugLogger.log("Agoo.handlePushMessage", false) {
                    val builder = StringBuilder("Pid: ${Process.myPid()}, MainProcess: $mainProcess, MsgId: $msgId  MsgBody: $msgBody \n")
                    // A null exception message is appended as the text "null".
                    builder.append(e.message).toString()
                }
            }
        }
    }

    private fun sendSyncDataBroadcast(context: Context, pushData: AgooPushData) {
        // `setPackage` limits delivery to receivers in this app's own package. The whole push data
        // travels as one JSON string extra.
        val intent = Intent("com.beldalix.boost.msg.intent.action.CHAT_SYNC_DATA").apply {
            setPackage(context.packageName)
            putExtra("pushData", JSON.toJSONString(pushData))
        }
        context.sendBroadcast(intent)
    }

    private fun sendChatNotificationDirectly(context: Context, pushData: AgooPushData) {
        // The fields are passed by position, so their order must match the `NotificationData`
        // constructor.
        val data = NotificationData(
                pushData.agooMsgId,
                pushData.sessionId,
                pushData.sessionType,
                pushData.title,
                pushData.text,
                pushData.redirectUrl
        )
        DebugLogger.log("Agoo.sendChatNotificationDirectly", false) {
            "Pid: ${Process.myPid()}, Sending notification with data: $data"
        }
        ChatNotify.notify(context, data)
        DebugLogger.log("Agoo.sendChatNotificationDirectly", false) {
            "Pid: ${Process.myPid()}, Sending notification with data: $data DONE!"
        }
    }
}
