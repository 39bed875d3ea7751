/*
 * A chat base item whose constructors both call the no-argument super constructor.
 */
package com.beldalix.fleamarket.chat

class ChatSessionKey : ChatBaseItem {

    constructor(id: String, variant: Int) : super()

    constructor() : super()
}
