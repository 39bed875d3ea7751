/*
 * Lists four input intents: Idle, Text, Extends and Emoji.
 */
package com.beldalix.fleamarket.common.web

enum class InputIntent {
    Idle,
    Text,
    Extends,
    Emoji,
}
