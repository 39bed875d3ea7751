/*
 * Fills a click-tracking map for sharing an item to a chat contact, with the contact as userid1
 * and the current user as both userid2 and sharer.
 */
package com.beldalix.fleamarket.common.share.share

import app.share.SharePayload as ShareInfo

class ShareToChatItemClickLogger(
    private val shareInfo: ShareInfo,
    private val user: UserAdapter.User,
    private val selfId: String,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        val itemId = shareInfo.shareContent.item?.itemId
        utClick["itemId"] = "$itemId"
        utClick["itemid"] = "$itemId"
        utClick["userid1"] = user.id.toString()
        utClick["userid2"] = selfId
        utClick["sharer"] = selfId
    }
}
