/*
 * Reads the channel's display name and description from string resources once, at construction,
 * and pairs them with a fixed id and the default importance.
 */
package com.beldalix.boost

import android.app.NotificationManager
import android.content.Context

/**
 * The channel the app's notifications are posted on.
 */
class NotificationChannels(ctx: Context) {
    val channelId: String = "beldalix_default"
    val channelName: String = ctx.getString(R.string.notification_channel_name)
    val channelDescription: String = ctx.getString(R.string.notification_channel_description)
    val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
}
