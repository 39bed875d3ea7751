package com.beldalix.fleamarket.main.msg

import android.content.Context
import androidx.camera.core.impl.utils.executor.h_2
import java.time.Instant
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

/**
 * Label with a four-digit year, then month and day padded to two digits.
 */
object FullDateLabelFormatter : MsgDigestCellKind() {
    val fullDateFormatter =
        DateTimeFormatterBuilder()
            .appendValue(ChronoField.YEAR, 4)
            .appendLiteral('-')
            .appendValue(ChronoField.MONTH_OF_YEAR, 2)
            .appendLiteral('-')
            .appendValue(ChronoField.DAY_OF_MONTH, 2)
            .toFormatter()

    override fun matches(timestamp: Long): Boolean {
        val time = h_2.k(h_2.l(timestamp))
        // Only earlier years match. A timestamp in a later year matches none of the four label
        // kinds.
        return time.year < h_2.k(Instant.now()).year
    }

    override fun format(
        ctx: Context,
        timestamp: Long,
    ): String = h_2.k(h_2.l(timestamp)).toLocalDate().format(fullDateFormatter)
}
