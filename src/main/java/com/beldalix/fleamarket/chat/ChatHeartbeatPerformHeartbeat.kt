/*
 * Loops forever sending a type-1 heartbeat, then waits the returned interval, or the previous one
 * when the call yields null.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MsgNetwork

internal suspend fun ChatHeartbeat.performHeartbeat() {
    while (true) {
        interval =
            MsgNetwork.sessionHeartbeat(1, activity, model.sessionId.value!!, activity.utPageId) ?: interval
        kotlinx.coroutines.delay(interval)
    }
}
