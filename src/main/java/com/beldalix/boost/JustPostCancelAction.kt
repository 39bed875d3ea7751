/*
 * Cancels the notification whose id the helper supplies, using the platform notification service
 * obtained from the given context.
 */
package com.beldalix.boost

import android.app.NotificationManager
import android.content.Context

internal class JustPostCancelAction(
    private val helper: NotificationHelper,
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(helper.notificationId)
    }
}
