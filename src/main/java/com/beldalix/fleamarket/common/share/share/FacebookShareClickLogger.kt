/*
 * Fills a click-tracking map for a successful Facebook share with the item id, the sharer, the
 * channel and a success result.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.moduleCenter
import app.share.SharePayload as ShareInfo

class FacebookShareClickLogger(
    private val shareInfo: ShareInfo,
    private val activity: ShareActivity,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        val itemId = shareInfo.shareContent.item?.itemId
        // A null item or id is written as the text "null" under both key spellings.
        utClick["itemId"] = "$itemId"
        utClick["itemid"] = "$itemId"
        activity.moduleCenter.accountService().userInfo?.id?.let { utClick["sharer"] = it }
        utClick["channel"] = "Facebook"
        utClick["result"] = "succ"
    }
}
