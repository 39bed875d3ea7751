/*
 * Puts the model's current session id under "sessionId" in the map and skips a null id.
 */
package com.beldalix.fleamarket.chat

class SessionIdPutter(private val model: ChatModel) : (MutableMap<String, String>) -> Unit {

    override fun invoke(m: MutableMap<String, String>) {
        model.sessionId.value?.let { m.put("sessionId", it) }
    }
}
