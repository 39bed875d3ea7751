/*
 * Passes a non-null session id to the adapter's attachSession and ignores null.
 */
package com.beldalix.fleamarket.chat

class ChatSessionAttacher(private val chatAdapter: ChatMessageAdapter) : (String?) -> Unit {

    override fun invoke(it: String?) {
        if (it != null) {
            chatAdapter.attachSession(it)
        }
    }
}
