/*
 * Reacts to a social media choice by closing the activity and recording a successful Facebook
 * share click. The callback argument is ignored.
 */
package com.beldalix.fleamarket.common.share.saveImage

import app.share.SharePayload

internal class OnSocialMediaSelected(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload
) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        activity.finish()

        val utClickFiller = FacebookShareSuccessUtClick(shareInfo, activity)
        activity.trackClicked("SharingPicOutside", utClickFiller)
    }
}
