/*
 * Starts a Facebook share of the payload's content from the save-image screen and wires up the
 * outcome callbacks. Invoking it launches in the activity's lifecycle scope, so a share requested
 * after the activity is destroyed never starts. The failure and cancel branches follow the same
 * steps: a debug log, a toast on the main dispatcher, then a "SharingPicOutside" click event
 * tagged with channel "Facebook" and a result code.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.ShareManager
import kotlinx.coroutines.launch
import app.share.SharePayload

/**
 * Facebook share click action. Success is passed to OnSocialMediaSelected; error and cancel each
 * show a toast and log a "SharingPicOutside" event.
 */
internal class FacebookShareAction(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload,
) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch {
            ShareManager.shareToSocialMedia(
                activity = activity,
                content = shareInfo.shareContent,
                socialMedia = SocialMedia.Facebook,
                start = OnSocialMediaSelected(
                    activity = activity,
                    shareInfo = shareInfo,
                ),
                failure = { _, error ->
                    AppLogger.d("ShareModel", false) { "Share to Facebook failed: $error" }
                    activity.lifecycleScope.launch {
                        // The toast is wrapped in a launch on lifecycleScope so it runs on the
                        // main thread, and it is skipped if the activity's scope is already
                        // cancelled.
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.share_fail_to_jump_to_app),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                    activity.trackClicked("SharingPicOutside") {
                        // A missing item still writes the key, with the string "null", because
                        // toString is called on the nullable result.
                        put("itemId", shareInfo.shareContent.item?.itemId.toString())
                        // "sharer" is added only when a user is logged in with a non-null id.
                        moduleCenter(activity).account().userInfo?.id?.let {
                            put("sharer", it)
                        }
                        put("channel", "Facebook")
                        // The two branches differ only in their result code: "jumpFail" here and
                        // "cancel" in the cancel callback below.
                        put("result", "jumpFail")
                    }
                },
                cancel = {
                    AppLogger.d("ShareModel", false) { "Share to Facebook canceled" }
                    activity.lifecycleScope.launch {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.share_canceled),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                    activity.trackClicked("SharingPicOutside") {
                        put("itemId", shareInfo.shareContent.item?.itemId.toString())
                        moduleCenter(activity).account().userInfo?.id?.let {
                            put("sharer", it)
                        }
                        put("channel", "Facebook")
                        put("result", "cancel")
                    }
                },
            )
        }
    }
}
