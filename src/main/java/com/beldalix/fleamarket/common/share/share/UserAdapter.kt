package com.beldalix.fleamarket.common.share.share

class UserAdapter {
    /**
     * One entry of the user row. The listener is optional and may be null.
     */
    data class User(
        /** User ID */
        val id: String,
        /** User name */
        val nickname: String,
        /** Avatar Url */
        val avatarUrl: String,
        val listener: ShareOptions?
    )
}
