/*
 * Final ChatBaseItem subtype that declares no state or methods.
 */
package com.beldalix.fleamarket.chat;

public final class ChatSubtypeSystem extends ChatBaseItem {

}
