/*
 * Fills a tracking parameter map with the shared item's id and, when the account service has a
 * user id, the sharer.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.moduleCenter
import app.share.SharePayload as ShareInfo

class ShareToMoreUtParams(
    private val shareInfo: ShareInfo,
    private val act: ShareActivity
) {
    operator fun invoke(p: kotlin.collections.MutableMap<String, String>) {
        val itemId = shareInfo.shareContent.item?.itemId
        // A missing item or itemId yields the string "null" under both itemId and itemid.
        p["itemId"] = itemId.toString()
        p["itemid"] = itemId.toString()
        moduleCenter(act).accountService().userInfo?.id?.let { p["sharer"] = it }
    }
}
