/*
 * Derives a session sort index from the prior one; SET_TOP and TOP_SESSION_SEND_MESSAGE add 36500
 * days of milliseconds, while UNSET_TOP resets to the current time.
 */
package com.beldalix.boost.msg

import java.util.concurrent.TimeUnit

enum class MsgSortIndexCalculateStrategy(
    private val calculator: (originSortIndex: Long) -> Long,
) {
    SET_TOP({ System.currentTimeMillis() + TimeUnit.DAYS.toMillis(36500) }),
    UNSET_TOP({ System.currentTimeMillis() }),
    SEND_MESSAGE({ it }),
    TOP_SESSION_SEND_MESSAGE({ it + TimeUnit.DAYS.toMillis(36500) });

    fun calculate(sortIndex: Long) = calculator(sortIndex)
}
