/*
 * Sends one type-2 session heartbeat for the given session id.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MsgNetwork

internal suspend fun ChatHeartbeat.stopSession(sid: String) {
    MsgNetwork.sessionHeartbeat(2, activity, sid, activity.utPageId)
}
