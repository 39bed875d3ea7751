/*
 * Empty final class; it declares nothing beyond the default constructor.
 */
package com.beldalix.fleamarket.chat;

public final class ChatPlaceholderMarker {
}
