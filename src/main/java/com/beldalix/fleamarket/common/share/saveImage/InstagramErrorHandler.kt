/*
 * Handles a failed Instagram share by logging the error, showing a "failed to jump" toast and
 * recording a "SharingPicOutside" event with result "jumpFail". The media argument is ignored, and
 * the channel is always "Instagram".
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.R
import kotlinx.coroutines.launch
import app.share.SharePayload

internal class InstagramErrorHandler(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload,
) : (SocialMedia, Throwable) -> Unit {

    override fun invoke(media: SocialMedia, error: Throwable) {
        AppLogger.d("ShareModel", false) { "Share to Instagram failed: $error" }
        // The toast goes through lifecycleScope so it runs on the main dispatcher, and it is
        // dropped once the activity is destroyed.
        activity.lifecycleScope.launch {
            Toast.makeText(
                activity,
                activity.getString(R.string.share_fail_to_jump_to_app),
                Toast.LENGTH_SHORT,
            ).show()
        }
        activity.trackClicked("SharingPicOutside") {
            put("itemId", shareInfo.shareContent.item?.itemId.toString())
            // "sharer" is left out when no user id is available.
            moduleCenter(activity).account().userInfo?.id?.let {
                put("sharer", it)
            }
            put("channel", "Instagram")
            put("result", "jumpFail")
        }
    }
}
