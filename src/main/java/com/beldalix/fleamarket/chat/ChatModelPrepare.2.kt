package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import app.bridge.AppExtensions
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.MsgConstants.SessionType
import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.Scaffold

internal suspend fun ChatModel.prepare(act: AppCompatActivity) {
    debugger = ChatDebugger(this, act)
    imp = AppExtensions.getNamedCache(act, "ChatModel")
    // Holds the time the notification-permission guide was last shown, or -1 when none has been
    // stored.
    lastNotifTipLayerShowTime =
        imp!!.read("lastGuideNotificationPermissionTimestamp", Long::class, null) ?: -1L

    val queryObject = act.moduleCenter().router().queryOf(act.intent)
    val query = queryObject.let {
        ChatQuery().apply {
            // sessionId falls back to imSessionId. A non-numeric value becomes null, and the Long
            // round trip turns "007" into "7".
            this.sessionId =
                (it?.getString("sessionId") ?: it?.getString("imSessionId"))?.toLongOrNull()
                    ?.toString()
            // A missing sessionType defaults to C2C, but a non-numeric one throws here.
            this.sessionType = it?.getString("sessionType")?.toInt() ?: SessionType.C2C.sessionType
            this.userAvatar = it?.getString("userAvatar")
            this.userNick = it?.getString("userNick")
            // chatUserB takes precedence over userId.
            this.userId = it?.getString("chatUserB") ?: it?.getString("userId")
            this.itemId = it?.getString("itemId")
            //设置用户区域
            this.userArea = it?.getString("userArea")
        }
    }

    sessionError.value = query

    // Agent 会话按 AI 处理，其余按 Human 处理
    sessionLoading.value =
        if (query.sessionType != SessionType.Agent.sessionType) ChatType.Human else ChatType.AI

    mediaScaffold = Scaffold.createScaffold(act, prepareMediaCallback).also {
        // The !! makes prepare throw if the scaffold lacks a selector or upload component.
        selectorComponent = Scaffold.getSource(it, MediaSelectorCmp::class)!!
        imageUploadComponent = Scaffold.getSink(it, ImageUploadCmp::class)!!
        // 压缩组件必须存在
        Scaffold.getTransformer(it, ImageCompressCmp::class)!!
        it.addHandleCollector(prepareHandleCollector(act))
    }
    // The remaining setup runs in a coroutine, so prepare returns without waiting for it.
    launch { prepareScopeBlock(act, query, queryObject) }
}
