/*
 * Names four UI event kinds: down, click, move up and move down.
 */
package com.beldalix.fleamarket.chat

enum class UIEvent {
    DOWN,
    CLICK,
    MOVE_UP,
    MOVE_DOWN;
}
