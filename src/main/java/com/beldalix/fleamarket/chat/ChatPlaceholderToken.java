/*
 * Memberless final class with no fields, methods or state.
 */
package com.beldalix.fleamarket.chat;

public final class ChatPlaceholderToken {
}
