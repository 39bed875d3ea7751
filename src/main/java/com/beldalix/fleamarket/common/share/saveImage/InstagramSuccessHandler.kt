package com.beldalix.fleamarket.common.share.saveImage

import com.beldalix.boost.Modules
import com.beldalix.boost.share.SocialMedia
import app.share.SharePayload

/**
 * The SocialMedia argument is ignored, and the channel is always "Instagram".
 */
internal class InstagramSuccessHandler(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload,
) : (SocialMedia) -> Unit {

    override fun invoke(it: SocialMedia) {
        // finish() only schedules closing, so the activity can still be used for the tracking call
        // below.
        activity.finish()
        activity.trackClicked("SharingPicOutside") {
            put("itemId", shareInfo.shareContent.data?.itemId.toString())
            Modules.getUserCenter(activity).getUserService().userInfo?.id?.let {
                put("sharer", it)
            }
            put("channel", "Instagram")
            put("result", "jumpSucc")
        }
    }
}
