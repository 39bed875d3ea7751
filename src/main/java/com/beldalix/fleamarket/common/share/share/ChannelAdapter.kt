/*
 * Describes one share channel entry: its label, icon resource and click action.
 */
package com.beldalix.fleamarket.common.share.share

class ChannelAdapter {
    data class Channel(
        val name: String,
        val iconRes: Int,
        val onClick: () -> Unit
    )
}
