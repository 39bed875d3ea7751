/*
 * Event details with start and end timestamps and a context-based formatter for the start time.
 */
package com.beldalix.fleamarket.main.pool.domain

import android.content.Context
import app.util.CodeUtils
import com.beldalix.core.base.Navigation
import java.io.Serializable

data class FishPoolEventInfo(
    val address: String? = null,
    val endTimeStamp: Long,
    /**
     * 入池状态
     */
    val justInPool: Boolean = true,
    val maxUserCnt: Long? = null,
    val startTimeStamp: Long,
) : Navigation, Serializable {
    /**
     * Formats startTimeStamp alone through CodeUtils with the given context; endTimeStamp plays no
     * part here.
     */
    fun getDisplayEventTime(context: Context): String {
        return CodeUtils.formatDateTime(context, startTimeStamp)
    }
}
