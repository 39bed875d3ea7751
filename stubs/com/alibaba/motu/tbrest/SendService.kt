// Stand-in for the crash reporter's upload service (com.alibaba.motu.tbrest): keeps the app's identity
// and user nick that reports would be sent with; nothing is sent.
package com.alibaba.motu.tbrest

import android.app.Application
import android.content.Context

class SendService private constructor() {
    @Volatile var userNick: String? = null
    @Volatile var appId: String? = null
        private set
    @Volatile var backgroundSend = false
        private set

    fun init(ctx: Context, appId: String?, appKey: String?, appVersion: String?, channel: String?, userNick: String?) {
        this.appId = appId
        this.userNick = userNick
    }

    fun initBackgroundSend(app: Application) { backgroundSend = true }

    companion object {
        private val instance = SendService()
        @JvmStatic fun getInstance() = instance
    }
}
