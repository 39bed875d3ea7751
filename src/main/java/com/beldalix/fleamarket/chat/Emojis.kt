package com.beldalix.fleamarket.chat

/** The emoji grid of the chat and web inputs: a tap appends the emoji to the text. */
object Emojis {
    val items: List<String> = listOf(
        "😀", "😁", "😂", "🤣", "😊", "😍", "😘", "😎",
        "🤔", "😅", "😉", "😋", "😢", "😭", "😡", "😱",
        "👍", "👎", "👌", "🙏", "👏", "💪", "🤝", "👋",
        "❤️", "💔", "🔥", "🎉", "🎁", "💯", "✅", "❌",
    )
}
