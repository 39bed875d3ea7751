/*
 * Exposes a ChatRecyclerBridge only through its delegated ChatMessageList members.
 */
package com.beldalix.fleamarket.chat

class ControllerWrapper(controller: ChatRecyclerBridge) : ChatMessageList by controller
