package app.util3

import android.content.Context
import android.text.format.DateUtils

object CodeUtils {
    /** An event's time as the device's locale writes a date and time, e.g. "Mar 5, 3:30 PM". */
    @JvmStatic
    fun formatDateTime(ctx: Context, millis: Long): String = DateUtils.formatDateTime(
        ctx, millis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
    )
}
