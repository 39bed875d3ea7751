/*
 * Decrements the list's position only when given true; false and null leave it unchanged.
 */
package com.beldalix.fleamarket.chat

class ControllerDecrementCallback(private val controller: ChatMessageList) : (Boolean?) -> Unit {

    override fun invoke(v: Boolean?) {
        if (v == true) {
            controller.position--
        }
    }
}
