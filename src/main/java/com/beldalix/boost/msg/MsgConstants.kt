/*
 * Maps integer session-type codes to SessionType values through a lookup map built once on first
 * access.
 */
package com.beldalix.boost.msg

internal class MsgConstants {

    enum class SessionType(val sessionType: Int) {
        C2C(2), Notification(3), Agent(7);

        companion object {
            val ENUM_MAP: Map<Int, SessionType> by lazy {
                entries.associateBy { it.sessionType }
            }
        }
    }
}
