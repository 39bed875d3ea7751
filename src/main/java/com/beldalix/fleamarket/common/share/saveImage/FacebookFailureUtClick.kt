/*
 * Fills a tracking-event map for a failed Facebook share with the item id, the sharer id when
 * known, the channel and a "fail" result.
 */
package com.beldalix.fleamarket.common.share.saveImage

import app.share.SharePayload
import com.beldalix.boost.moduleCenter

internal class FacebookFailureUtClick(
    private val shareInfo: SharePayload,
    private val activity: SaveShareImageActivity
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        // When the item or its id is null, toString on the nullable value stores the text "null"
        // instead of leaving the key out.
        utClick["itemId"] = shareInfo.shareContent.item?.itemId.toString()
        // The sharer key is written only when both the user info and its id are non-null;
        // otherwise any existing entry stays untouched.
        activity.moduleCenter().userService().userInfo?.let { userInfo ->
            userInfo.id?.let { id -> utClick["sharer"] = id }
        }
        utClick["channel"] = "Facebook"
        utClick["result"] = "fail"
    }
}
