/*
 * Failure callback for a social share. It ignores the media and the error, launches the
 * share-error toast in lifecycleScope, and records a SharingPicOutside click whose map is filled
 * by JumpFailUtClick.
 */
package com.beldalix.fleamarket.common.share.saveImage

import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.share.SocialMedia
import kotlinx.coroutines.launch
import app.share.SharePayload

internal class ShareErrorHandler(private val activity: SaveShareImageActivity, private val shareInfo: SharePayload) : (SocialMedia, Throwable) -> Unit {
    override fun invoke(media: SocialMedia, error: Throwable) {
        activity.lifecycleScope.launch(block = ShowSharedFailToast(activity))
        // Report the failed jump to the share channel
        activity.trackClicked(
            "SharingPicOutside",
            JumpFailUtClick(shareInfo, activity),
        )
    }
}
