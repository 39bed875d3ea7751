/*
 * Adds the chat model's current session id under "sessionId"; nothing is added when the model or
 * the id is null.
 */
package com.beldalix.fleamarket.chat

class ResumePageParamsSetter(private val owner: HumanChatFragment) : (MutableMap<String, String>) -> Unit {

    override fun invoke(m: MutableMap<String, String>) {
        owner.chatModel?.sessionId?.value?.let {
            m.put("sessionId", it)
        }
    }
}
