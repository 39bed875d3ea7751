/*
 * Fills a click-tracking map for a failed Facebook share, the same as the success logger except
 * that result is "fail".
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.moduleCenter
import app.share.SharePayload as ShareInfo

class FacebookShareFailClickLogger(
    private val shareInfo: ShareInfo,
    private val activity: ShareActivity,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        val itemId = shareInfo.shareContent.item?.itemId
        utClick["itemId"] = "$itemId"
        utClick["itemid"] = "$itemId"
        // The sharer key is left unset when the account service gives no user info or no id.
        activity.moduleCenter.accountService().userInfo?.id?.let { utClick["sharer"] = it }
        utClick["channel"] = "Facebook"
        utClick["result"] = "fail"
    }
}
