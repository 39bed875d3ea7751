/*
 * Labels a message timestamp from an earlier calendar year with a zero-padded year-month-day date.
 * Both matches and format convert the epoch-millisecond value to local time in the device's
 * default time zone, so the two always agree on which year the timestamp falls in.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

object FullDateLabelFormatter : MsgDigestCellKind() {
    /**
     * Fixed widths: four-digit year, then two-digit month and day, so month 3 prints as 03.
     */
    val fullDateFormatter =
        DateTimeFormatterBuilder()
            .appendValue(ChronoField.YEAR, 4)
            .appendLiteral('-')
            .appendValue(ChronoField.MONTH_OF_YEAR, 2)
            .appendLiteral('-')
            .appendValue(ChronoField.DAY_OF_MONTH, 2)
            .toFormatter()

    /**
     * True only when the timestamp's local year is strictly below the current local year, so a
     * timestamp from last December checked in January matches.
     */
    override fun matches(timestamp: Long): Boolean {
        val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
        return time.year < LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()).year
    }

    override fun format(
        ctx: Context,
        timestamp: Long,
    ): String = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault()).toLocalDate().format(fullDateFormatter)
}
