/*
 * Routes one incoming chat notification to a system notification, an in-app view or nothing. While
 * the app state is Background, or when neither the current activity nor ctx gives an Activity, it
 * posts through PostNotification. Otherwise it suppresses the notice if the foreground
 * MsgListener's unread session has the same sessionId, and shows the in-app view in all other
 * cases.
 */
package com.beldalix.boost.msg

import android.app.Activity
import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRunUI
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.AppActive

object ChatNotify {
    var postNotifier: (() -> Unit)? = null

    fun notify(ctx: Context, data: NotificationData) {
        val postNotification: () -> Unit = {
            PostNotification(ctx, data).invoke()
        }
        // The background check runs first, so no activity lookup is needed while backgrounded.
        if(moduleCenter(ctx).stateHub().subscribe(AppActive::class).value is AppActive.Background){
            postNotification()
            return
        }
        val activity = appEnv(ctx).currentActivity
            ?: ctx as? Activity
        if(activity == null) {
            postNotification()
            return
        }
        // A null sessionInfo or unread value makes this test false, so the in-app view is still
        // shown.
        if(activity is MsgListener &&
            activity.sessionInfo?.unread?.value?.run {
                listOf(this as SessionDO) }?.any {
                    it.sessionId == data.sessionId
                } == true
            ){ //应用在聊天界面中
            return
        }
        // The in-app view is passed both the activity it is shown on and the original ctx.
        ctx.globalRunUI { showChatNotify(activity, ctx, data) }
    }
}
