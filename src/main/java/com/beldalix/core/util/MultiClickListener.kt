/*
 * A single click listener that branches on kind, with target, now and argument holding that
 * branch's inputs as untyped values. Kind 0 gates a wrapped listener through passInterval, and
 * kind 1 forwards to TradeContentHolder.handleClick. Any other kind opens a session through
 * MsgDigestCellItemViewHolder.openSession.
 */
package com.beldalix.core.util

import android.os.SystemClock
import android.view.View
import com.beldalix.boost.msg.SessionDO
import com.beldalix.fleamarket.chat.ChatModel
import com.beldalix.fleamarket.chat.cell.TradeContentHolder
import com.beldalix.fleamarket.main.msg.MsgDigestCellItemViewHolder
import com.beldalix.fleamarket.main.msg.MsgModel
import java.util.concurrent.atomic.AtomicLong

class MultiClickListener : View.OnClickListener {

    /**
     * Callers must pass objects whose types match the casts onClick makes for the chosen kind, or
     * the click throws ClassCastException.
     */
    constructor(
        argument: Long,
        target: Any?,
        kind: Int,
        now: Any?
    ) {
        this.kind = kind
        this.target = target
        this.argument = argument
        this.now = now
    }

    /**
     * Fixes kind to 1, so target and now already have the types that branch casts to.
     */
    constructor(
        target: ChatModel,
        now: TradeContentHolder,
        argument: Long
    ) {
        this.kind = 1
        this.target = target
        this.now = now
        this.argument = argument
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val dump = (target as AtomicLong)
                val listener = (now as View.OnClickListener)
                // Uses the uptime clock, so changes to wall-clock time do not affect the interval
                // check.
                val now = SystemClock.uptimeMillis()
                // The wrapped listener runs only when passInterval returns true for the stored
                // AtomicLong, this time and argument.
                if (passInterval(dump, now, argument)) {
                    listener.onClick(v)
                }
            }

            1 -> {
                TradeContentHolder.handleClick(
                    (target as ChatModel),
                    (now as TradeContentHolder),
                    argument
                )
            }

            else -> {
                MsgDigestCellItemViewHolder.openSession(
                    target as MsgModel,
                    argument,
                    now as SessionDO,
                    v
                )
            }
        }
    }

    val target: Any?

    val now: Any?

    val argument: Long

    val kind: Int
}
