package com.beldalix.fleamarket.chat

/**
 * Supplies a fixed text reporting that a session id is missing and being created.
 */
object SessionMissMessage:()->String {
        override fun invoke(): String {
                return "sessionId miss, create it..."
        }
}
