/*
 * Starts a Whatsapp share of the payload's content through ShareManager in the activity's
 * lifecycle scope. Two local callbacks report the outcome. Success closes the activity and tracks
 * a jumpSucc click. Failure logs the error, shows a toast and tracks jumpFail. Both record the
 * same item id, optional sharer and channel fields.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.share.SharePayload
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.common.share.ShareManager
import kotlinx.coroutines.launch

/**
 * Whatsapp 分享逻辑
 * @param activity 上下文
 * @param shareInfo 分享数据
 */
internal class WhatsappShareAction(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload
) : () -> Unit {
    override fun invoke() {
        // The shared media argument is ignored, and the activity is finished before the click is
        // tracked.
        val callback: (Any?) -> Unit = { _ ->
            activity.finish()
            activity.trackClicked("SharingPicOutside") {
                // A null item id is written as the text "null", because the string template
                // converts it.
                put("itemId", "${shareInfo.shareContent.item?.itemId}")
                moduleCenter(activity).account().userInfo?.id?.let { put("sharer", it) }
                put("channel", "Whatsapp")
                put("result", "jumpSucc")
            }
        }

        // Unlike the success callback, this one does not finish the activity, so it stays open
        // after a failed jump.
        val errorBlock: (SocialMedia, Throwable) -> Unit = { _, e ->
            AppLogger.log("ShareModel", false) { "Share to Whatsapp failed: $e" }
            activity.lifecycleScope.launch {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.share_shareToMessageApp_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
            activity.trackClicked("SharingPicOutside") {
                put("itemId", "${shareInfo.shareContent.item?.itemId}")
                moduleCenter(activity).account().userInfo?.id?.let { put("sharer", it) }
                put("channel", "Whatsapp")
                put("result", "jumpFail")
            }
        }

        // Only SocialMedia.Whatsapp is requested; the app's opening and a failed jump reach the callbacks.
        activity.lifecycleScope.launch {
            ShareManager.shareToSocialMedia(
                activity,
                shareInfo.shareContent,
                socialMedia = SocialMedia.Whatsapp,
                sharedSuccess = callback,
                finished = errorBlock,
            )
        }
    }
}
