/*
 * Labels a timestamp from the previous local calendar day with a fixed localized string instead of
 * a time or date.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import com.beldalix.fleamarket.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

object YesterdayLabelFormatter : MsgDigestCellKind() {
    override fun matches(timestamp: Long): Boolean {
        val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
        // One day is subtracted from the current local date-time, and only the date parts are
        // compared, so 23:59 and 00:01 yesterday both match.
        return LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()).minusDays(1).toLocalDate() == time.toLocalDate()
    }

    override fun format(
        ctx: Context,
        timestamp: Long,
    ): String = ctx.getString(R.string.server_info_yesterday)
}
