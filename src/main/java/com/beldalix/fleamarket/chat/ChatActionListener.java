/*
 * Single-method callback interface receiving a ChatModel together with a ControllerHub.
 */
package com.beldalix.fleamarket.chat;

public interface ChatActionListener {
    void onChatAction(ChatModel chatModel, ControllerHub controllerHub);
}
