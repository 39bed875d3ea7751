/*
 * Fills a copy-link click-tracking map with the shared item's id and, when the account has one,
 * the current user's id as sharer.
 */
package com.beldalix.fleamarket.common.share.share

import app.share.SharePayload as ShareInfo
import com.beldalix.boost.moduleCenter

internal class CopyLinkTrackFiller(private val shareInfo: ShareInfo, private val act: ShareActivity) : (MutableMap<String, String>) -> Unit {
    override operator fun invoke(utClick: MutableMap<String, String>) {
        val itemId = shareInfo.shareContent.item?.itemId
        // Both key spellings get the same value, and a null item or item id is stored as the
        // string null.
        utClick["itemId"] = itemId.toString()
        utClick["itemid"] = itemId.toString()
        val id = act.moduleCenter.account().userInfo?.id
        // Without a user id, the sharer key is not written.
        if (id != null) {
            utClick["sharer"] = id
        }
    }
}
