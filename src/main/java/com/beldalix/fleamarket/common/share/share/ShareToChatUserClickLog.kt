/*
 * Builds a log message naming the chat contact whose entry was clicked.
 */
package com.beldalix.fleamarket.common.share.share

class ShareToChatUserClickLog(private val user: UserAdapter.User) : () -> String {
    override fun invoke(): String {
        return "User clicked: ${user.nickname}"
    }
}
