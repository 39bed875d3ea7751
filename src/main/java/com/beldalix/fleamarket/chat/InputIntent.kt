package com.beldalix.fleamarket.chat

/**
 * Input intent states.
 */
enum class InputIntent { Idle, Text, Extends, Emoji }
