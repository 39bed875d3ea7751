/*
 * Labels a timestamp from today with its local 24-hour time. The day is decided in the device's
 * default time zone.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

object TimeOfDayLabelFormatter : MsgDigestCellKind() {
    /**
     * Two-digit hour and minute in 24-hour form; hour 9 minute 5 prints 09:05, and hour 21 prints
     * as 21.
     */
    val timeFormatter =
        DateTimeFormatterBuilder()
            .appendValue(ChronoField.HOUR_OF_DAY, 2)
            .appendLiteral(':')
            .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
            .toFormatter()

    override fun matches(timestamp: Long): Boolean {
        val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
        // Matches when the local calendar dates are equal, whatever the hour.
        return LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()).toLocalDate() == time.toLocalDate()
    }

    override fun format(
        ctx: Context,
        timestamp: Long,
    ): String =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
            .format(
                timeFormatter,
            )
}
