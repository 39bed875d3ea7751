/*
 * Has the same entry shape as ChannelAdapter.Channel, but all three fields are private.
 */
package com.beldalix.fleamarket.common.share.share

class OtherAdapter {
    data class Other(
        private var name: String,
        private var iconRes: Int,
        private var onClick: () -> Unit
    )
}
