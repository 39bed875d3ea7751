package com.beldalix.fleamarket.common.share.saveImage

import app.share.SharePayload
import com.beldalix.boost.share.SocialMedia

internal class OnSocialMediaSelected(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload
) :
    (SocialMedia) -> Unit {
    /**
     * The chosen medium is ignored; every selection records a Facebook success after finishing.
     */
    override fun invoke(it: SocialMedia) {
        activity.finish()

        val utClickFiller = FacebookShareSuccessUtClick(shareInfo, activity)
        activity.trackClicked("SharingPicOutside", utClickFiller)
    }
}
