package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.multimedia.image.loadSelfAvatarDefault

internal suspend fun loadRightAvatar(
    chatCell: HumanChatCell,
) {
    // Takes no message, so every message gets the same rightAvatar image.
    chatCell.rightAvatar.loadSelfAvatarDefault()
}
