package com.beldalix.fleamarket.main.msg

import android.content.Context
import androidx.camera.core.impl.utils.executor.h_2
import com.beldalix.fleamarket.R
import java.time.Instant

/**
 * Matches the calendar day before today, including across a year boundary. The label is a fixed
 * string resource rather than the time.
 */
object YesterdayLabelFormatter : MsgDigestCellKind() {
    override fun matches(timestamp: Long): Boolean {
        val time = h_2.k(h_2.l(timestamp))
        return h_2.k(Instant.now()).minusDays(1).toLocalDate() == time.toLocalDate()
    }

    override fun format(
        ctx: Context,
        timestamp: Long,
    ): String = ctx.getString(R.string.server_info_yesterday)
}
