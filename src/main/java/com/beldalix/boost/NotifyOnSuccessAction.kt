package com.beldalix.boost

import com.beldalix.core.util.ReportResult2
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

internal class NotifyOnSuccessAction(
    private val scope: NotificationManagerCompat,
    private val helper: NotificationHelper,
    private val builder: NotificationCompat.Builder,
) : suspend (ReportResult2?) -> Unit {
    // Posts the built notification only when a successful result arrives.
    override suspend fun invoke(report: ReportResult2?) {
        // A null or failed report skips both calls; builder.build() is invoked only on success.
        if (report?.success == true) {
            scope.notify(helper.notificationId, builder.build())
        }
    }
}
