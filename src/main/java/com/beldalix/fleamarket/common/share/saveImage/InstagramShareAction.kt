/*
 * Shares the activity's prepared bitmap to Instagram from a coroutine in the activity's lifecycle
 * scope. If data is missing, it logs and shows a toast and stops. Otherwise it fetches a share
 * link for the Instagram channel and passes it, with the item and bitmap, to ShareManager along
 * with success and error handlers built from the same activity and payload.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.beldalix.fleamarket.R
import app.share.SharePayload
import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.common.share.ShareManager
import kotlinx.coroutines.launch

/**
 * Instagram 分享逻辑
 * @param activity 上下文
 * @param shareInfo 分享数据
 */
internal class InstagramShareAction(
    private val activity: SaveShareImageActivity,
    private val shareInfo: SharePayload
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            val pic = activity.shareBitmap
            val shareItem = shareInfo.shareContent.item

            // If either value is null, the share stops before a link is requested, so ShareManager
            // never receives a missing image or item.
            if (pic == null || shareItem == null) {
                AppLogger.log("ShareModel", false, BitmapNullMessage)
                activity.lifecycleScope.launch {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.share_missingDataError),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return@launch
            }

            val sharingUrl = ShareManager.getShareLink(activity, shareInfo.shareContent, SocialMedia.Instagram.name)

            // Bitmap and item are read again after the suspending link lookup
            ShareManager.shareBitmapToInstagram(activity, sharingUrl, shareInfo.shareContent.item!!, activity.shareBitmap!!,
                InstagramSuccessHandler(activity, shareInfo),
                InstagramErrorHandler(activity, shareInfo)
            )
        }
    }
}
