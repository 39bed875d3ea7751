/*
 * Posts a system notification for message data by choosing a launch intent, wrapping it in a
 * pending intent and handing it to the notification helper on the global runner. A redirect URL
 * takes priority and opens through the app's launch intent. Notification-type sessions route to
 * the notification screen, and every other session routes to chat with its id and type. If no
 * intent resolves, nothing is posted.
 */
package com.beldalix.boost.msg

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.beldalix.boost.NotificationChannels
import com.beldalix.boost.NotificationHelper
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.resolveTemplate

internal class PostNotification(
    private val ctx: Context,
    private val data: NotificationData,
) : Function0<Unit> {

    override fun invoke() {
        val intent: Intent?
        intent = if (!data.redirectUrl.isNullOrEmpty()) {
            // The launcher (the welcome screen) opens the link once the app is ready.
            ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
                ?.setData(Uri.parse(data.redirectUrl))

        } else if (data.sessionType == MsgConstants.SessionType.Notification.sessionType) {
            ctx.moduleCenter().router().intentFor(ctx, "beldalix://notification", null, null)

        } else {
            ctx.moduleCenter().router().intentFor(
                ctx, "beldalix://chat",
                mapOf("sessionId" to data.sessionId, "sessionType" to data.sessionType), null
            )
        }
        intent?.putExtra("agooMsgId", data.agooMsgId)
        // NEW_TASK is needed because the activity is started from a non-activity context.
        intent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Request code 0 with FLAG_UPDATE_CURRENT makes every post share one pending intent and
        // replace its extras with the latest data.
        val pi = intent?.let { PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) }
        pi?.let {
            ctx.globalRun {
                NotificationHelper(
                    context = ctx,
                    notificationId = data.sessionId.toInt(),
                    channel = NotificationChannels(ctx),
                    title = resolveTemplate(ctx, data.title),
                    content = resolveTemplate(ctx, data.content),
                    intent = it
                ).post()
            }
        }
    }

}
