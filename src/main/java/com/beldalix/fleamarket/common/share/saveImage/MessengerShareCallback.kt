/*
 * Called with the shared media, which it ignores. It closes the activity and records a successful
 * Messenger jump in click tracking.
 */
package com.beldalix.fleamarket.common.share.saveImage

import app.share.SharePayload
import com.beldalix.boost.moduleCenter

/**
 * Messenger 分享逻辑
 * @param activity 上下文
 * @param shareInfo 分享数据
 */
internal class MessengerShareCallback(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload
) : (Any?) -> Unit {
    override fun invoke(media: Any?) {
        activity.finish()
        activity.trackClicked("SharingPicOutside") {
            put("itemId", "${shareInfo.shareContent.item?.itemId}")
            // The sharer field is added only when the account has a user id.
            moduleCenter(activity).account().userInfo?.id?.let { put("sharer", it) }
            put("channel", "Messenger")
            put("result", "jumpSucc")
        }
    }
}
