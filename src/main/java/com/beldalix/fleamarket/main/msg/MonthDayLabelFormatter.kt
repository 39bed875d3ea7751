/*
 * Labels a timestamp from the current calendar year with a zero-padded month-day text. The year is
 * dropped because matches already confines it to this year, in the device's default time zone.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

object MonthDayLabelFormatter : MsgDigestCellKind() {
    /**
     * Two-digit month, dash, two-digit day; month 7 day 4 prints as 07-04.
     */
    val monthDayFormatter =
        DateTimeFormatterBuilder()
            .appendValue(ChronoField.MONTH_OF_YEAR, 2)
            .appendLiteral('-')
            .appendValue(ChronoField.DAY_OF_MONTH, 2)
            .toFormatter()

    /**
     * Compares years only, so it is also true for today's and yesterday's timestamps.
     */
    override fun matches(timestamp: Long): Boolean {
        val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
        return LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()).year == time.year
    }

    override fun format(
        ctx: Context,
        timestamp: Long,
    ): String = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault()).toLocalDate().format(monthDayFormatter)
}
