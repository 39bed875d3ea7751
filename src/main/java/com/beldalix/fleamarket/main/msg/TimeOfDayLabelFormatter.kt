package com.beldalix.fleamarket.main.msg

import android.content.Context
import androidx.camera.core.impl.utils.executor.h_2
import java.time.Instant
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

/**
 * Label for timestamps on today's calendar date. It uses a 24-hour clock padded to two digits, so
 * 9:05 gives 09:05.
 */
object TimeOfDayLabelFormatter : MsgDigestCellKind() {
    val timeFormatter =
        DateTimeFormatterBuilder()
            .appendValue(ChronoField.HOUR_OF_DAY, 2)
            .appendLiteral(':')
            .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
            .toFormatter()

    override fun matches(timestamp: Long): Boolean {
        val time = h_2.k(h_2.l(timestamp))
        // Compares whole dates, so any time earlier today matches.
        return h_2.k(Instant.now()).toLocalDate() == time.toLocalDate()
    }

    override fun format(
        ctx: Context,
        timestamp: Long,
    ): String =
        h_2
            .k(h_2.l(timestamp))
            .format(
                timeFormatter,
            )
}
