/*
 * Fills a tracking map for a failed jump to Messenger with the item id, the sharer's user id when
 * one is known, a fixed channel and a jumpFail result.
 */
package com.beldalix.fleamarket.common.share.saveImage

import com.beldalix.boost.moduleCenter
import app.share.SharePayload

internal class JumpFailUtClick(private val shareInfo: SharePayload, private val activity: SaveShareImageActivity) : (MutableMap<String, String>) -> Unit {
    override operator fun invoke(utMap: MutableMap<String, String>) {
        // When there is no item, toString on null stores the text "null" rather than leaving the
        // key out.
        utMap["itemId"] = shareInfo.shareContent.item?.itemId.toString()
        // 分享人id
        moduleCenter(activity).userService().userInfo?.id?.let { userId -> utMap["sharer"] = userId }
        // 跳转渠道
        utMap["channel"] = "Messenger"
        // 分享结果
        utMap["result"] = "jumpFail"
    }
}
