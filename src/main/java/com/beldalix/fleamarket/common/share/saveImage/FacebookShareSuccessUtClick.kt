/*
 * Fills the same tracking fields as the failure filler but sets the result to "succ".
 * OnSocialMediaSelected uses it after a share choice.
 */
package com.beldalix.fleamarket.common.share.saveImage

import app.share.SharePayload
import com.beldalix.boost.moduleCenter

internal class FacebookShareSuccessUtClick(
    private val shareInfo: SharePayload,
    private val activity: SaveShareImageActivity
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        // A null item or item id stores the text "null" here.
        utClick["itemId"] = shareInfo.shareContent.item?.itemId.toString()
        activity.moduleCenter().userService().userInfo?.let { userInfo ->
            userInfo.id?.let { id -> utClick["sharer"] = id }
        }
        utClick["channel"] = "Facebook"
        utClick["result"] = "succ"
    }
}
