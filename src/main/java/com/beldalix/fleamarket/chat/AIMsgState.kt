package com.beldalix.fleamarket.chat

/** The AI reply to the last question is awaited: sent, nothing received yet (send button = cancel). */
class PendingState

/** The AI reply is streaming in (send button = cancel). */
class ProcessingState
