/*
 * Empty abstract base extended by ChatSubtypeAi and ChatSubtypeSystem; it holds nothing.
 */
package com.beldalix.fleamarket.chat;

public abstract class ChatBaseItem {

}
