/*
 * The two kinds of chat, Human and AI.
 */
package com.beldalix.fleamarket.chat

enum class ChatType {
    Human,
    AI
}
