/*
 * Fills a tracking map with the item id and, when a logged-in user id exists, the sharer id. It
 * writes no channel or result keys.
 */
package com.beldalix.fleamarket.common.share.saveImage

import app.share.SharePayload
import com.beldalix.boost.moduleCenter

internal class ShareUtClickFiller(
    private val shareInfo: SharePayload,
    private val activity: SaveShareImageActivity
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        // A missing item or item id stores the text "null".
        utClick["itemId"] = shareInfo.shareContent.item?.itemId.toString()
        activity.moduleCenter().userService().userInfo?.let { userInfo ->
            userInfo.id?.let { id ->
                utClick["sharer"] = id
            }
        }
    }
}
