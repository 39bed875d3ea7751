/*
 * Dismisses the notification identified by the helper's id through the context's notification
 * service.
 */
package com.beldalix.boost

import android.app.NotificationManager
import android.content.Context

internal class PostCancelAction(
    private val helper: NotificationHelper,
) : (Context) -> Unit {
    /**
     * Cancelling an id that has nothing posted does nothing.
     */
    override fun invoke(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            helper.notificationId
        )
    }
}
