/*
 * Suspends while loadSelfAvatar fills the cell's rightAvatar view.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.multimedia.image.loadSelfAvatar

internal suspend fun loadRightAvatar(
    chatCell: HumanChatCell,
) {
    loadSelfAvatar(chatCell.rightAvatar)
}
