/*
 * After a successful Instagram share, closes the save-image screen and records a
 * "SharingPicOutside" event with result "jumpSucc".
 */
package com.beldalix.fleamarket.common.share.saveImage

import com.beldalix.boost.moduleCenter
import app.share.SharePayload

/**
 * The argument is ignored, and the channel is always "Instagram".
 */
internal class InstagramSuccessHandler(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload,
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        // finish only requests closing, so the activity can still be used for the tracking call
        // that follows.
        activity.finish()
        activity.trackClicked("SharingPicOutside") {
            put("itemId", shareInfo.shareContent.item?.itemId.toString())
            moduleCenter(activity).account().userInfo?.id?.let {
                put("sharer", it)
            }
            put("channel", "Instagram")
            put("result", "jumpSucc")
        }
    }
}
