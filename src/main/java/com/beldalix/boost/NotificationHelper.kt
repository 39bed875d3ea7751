/*
 * Shows a single notification with a fixed id on one channel and hands back an action that removes
 * it. On API 26 and later the constructor registers the channel, so it exists before post or
 * justPost builds against channel.channelId. post first works out whether notifications may be
 * shown, asking for the permission where it can, and notifies only then; justPost notifies at
 * once. Both act on notificationId, so two helpers sharing an id replace and cancel each other's
 * notification.
 */
package com.beldalix.boost

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.beldalix.core.util.checkPermissions
import com.beldalix.core.util.requestPermissions

class NotificationHelper(
    val context: Context,
    internal val notificationId: Int,
    private val channel: NotificationChannels,
    private val title: String,
    private val content: String,
    private val intent: PendingIntent
) {
    /**
     * Every notification from this helper uses this one small icon.
     */
    @DrawableRes
    private val icon = R.drawable.ic_notification

    init {
        // Channels exist only from API 26 (O); on older versions the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = channel.channelName
            val descriptionText = channel.channelDescription
            val importance = channel.importance
            val mChannel = NotificationChannel(channel.channelId, name, importance)
            mChannel.description = descriptionText
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun post(): () -> Unit {
        val builder = NotificationCompat.Builder(context, channel.channelId).apply {
            setSmallIcon(icon)
            setContentTitle(title)
            setContentText(content)
            // Priority only matters below API 26; from then on the channel's importance decides.
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Auto-cancel removes the notification once the user taps it and the content intent
            // fires.
            setAutoCancel(true)
            setContentIntent(intent)
        }
        // Stays false in the asynchronous request branch, where the callback posts instead.
        var notify = false

        val notificationManager = NotificationManagerCompat.from(context)
        // Prefers the passed context when it is an Activity, otherwise the environment's current
        // activity; either may be missing.
        val act =
            (context as? Activity) ?: appEnv(context).currentActivity
        // TODO 这里没有进行上下文包装，当前上下文从 ctx  直接强制转换。
        if (act == null || act.isDestroyed || act.isFinishing) {
            // 默认通知
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 授权结果在回调中处理并发送通知
                context.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                ) {
                    // The result may be null; only an explicit success posts, and this can happen
                    // after post has already returned its cancel action.
                    if (this?.success == true) {
                        notificationManager.notify(notificationId, builder.build())
                    }
                }
            } else {
                // Below API 33 (TIRAMISU) notifications need no runtime permission, so it posts
                // without asking.
                notify = true
            }
        } else {
            // Comparing with true turns a null result into not permitted.
            val permitted = act.ensureNotificationPermissionCompat(
                PopFatiguePolicy.SEVEN_DAYS_ONCE
            ) == true
            notify = permitted
            if (!permitted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // A second check through checkPermissions; its lambda yields success, and ==
                    // true again maps null to false.
                    val granted = checkPermissions(
                        act,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                    ) {
                        success
                    } == true
                    notify = granted
                } else {
                    // With no runtime permission to check, whether the app's notifications are
                    // enabled decides.
                    notify = NotificationManagerCompat.from(act).areNotificationsEnabled()
                }
            }
        }

        if (notify) {
            notificationManager.notify(notificationId, builder.build())
        }

        // 返回用于撤销该通知的回调
        return { NotificationManagerCompat.from(context).cancel(notificationId) }
    }

    /**
     * Posts without asking for the permission; the returned action cancels it again.
     */
    @SuppressLint("MissingPermission")
    fun justPost(): (Context) -> Unit {
        // No priority is set here, so the builder's default applies.
        val builder = NotificationCompat.Builder(context, channel.channelId)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(intent)
        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        return JustPostCancelAction(this)
    }
}
