/*
 * Builds share links for items, plain links and pools, and sends them to social networks, the
 * system share sheet or the Instagram feed. getShareLink picks the link target from the content
 * and asks ShareNetwork for the final link; both shareToSocialMedia and shareToSystem start with
 * it. Most networks get the link through ShareService.shareUrl. Instagram gets an image instead:
 * shareImageToInstagram loads the item's main picture with Coil into an InstagramImageTarget, and
 * shareBitmapToInstagram renders the same card straight from a bitmap it is given.
 */
package com.beldalix.fleamarket.common.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import coil.imageLoader
import coil.request.ImageRequest
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.share.MetaShareService
import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.share.ShareNetwork
import com.beldalix.boost.share.ShareService
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.QRView
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.data.ShareContent.Item
import com.beldalix.fleamarket.common.share.saveImage.SaveShareImageActivity
import com.beldalix.fleamarket.common.share.share.ShareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.share.ShareContent2

object ShareManager {
    /**
     * Draws the same card as InstagramImageTarget from a bitmap the caller already holds, so no
     * image request is made. Inflating and drawing run on the caller's thread, and both callbacks
     * are always tagged SocialMedia.Instagram.
     */
    internal fun shareBitmapToInstagram(
        act: SaveShareImageActivity,
        link: String,
        item: Item,
        bitmap: Bitmap,
        result: ((Any?) -> Unit)?,
        error: ((SocialMedia, Throwable) -> Unit)?,
    ) {
        val view = View.inflate(act, R.layout.igf_layout_share_image, null)
        view.findViewById<IGFText>(R.id.igf_layout_share_image_goods_name).text = item.description
        view.findViewById<IGFText>(R.id.igf_layout_share_image_goods_price).text = item.displayCurrentPrice
        view.findViewById<QRView>(R.id.igf_layout_share_image_qrView).setContent(link)
        view.findViewById<IGFImage>(R.id.igf_layout_share_image_pic_iv).setImageBitmap(bitmap)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val shareBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shareBitmap)
        view.draw(canvas)
        val instagramFeedSuccess: () -> Unit = { result?.invoke(SocialMedia.Instagram) }
        val instagramFeedError: (Throwable) -> Unit = { e -> error?.invoke(SocialMedia.Instagram, e) }
        MetaShareService.shareImageToInstagramFeed(
            act,
            shareBitmap,
            instagramFeedSuccess,
            instagramFeedError
        )
    }

    /**
     * callback1 receives success and callback2 receives every failure. That includes a missing
     * main picture URL, which returns before any request is built.
     */
    internal suspend fun shareImageToInstagram(
        context: Context,
        link: String,
        item: Item,
        socialMedia: SocialMedia,
        callback1: ((Any?) -> Unit)?,
        callback2: ((SocialMedia, Throwable) -> Unit)?,
    ) {
        val url = item.mainAbsolutePictUrl
        if (url == null) {
            AppLogger.d("ShareManager", false) { "shareImageToInstagram: main pic is null" }
            callback2?.invoke(socialMedia, IllegalArgumentException("Main pic is null"))
            return
        }
        // The target takes the error callback first and the success callback last, the reverse of
        // this function's parameter order.
        val target = InstagramImageTarget(callback2, socialMedia, context, item, link, callback1)
        val request =
            ImageRequest.Builder(context).data(url).target(target).allowHardware(false).build()
        // execute suspends until the request finishes, so this call returns only after the
        // target's onSuccess or onError has run.
        withContext(Dispatchers.Main) { context.imageLoader.execute(request) }

    }


    /**
     * Picks the target by priority: an item beats a plain link, which beats a pool. Only the item
     * case fills params, with its itemId, so content holding both an item and a link is sent as an
     * Item. If none of the three is set, the initial values go to ShareNetwork unchanged.
     */
    internal suspend fun getShareLink(
        context: Context,
        content: ShareContent2,
        platform: String,
    ): String {
        var link = ""
        val params = linkedMapOf<String, Any?>()
        var targetType: String = ""
        val recommendItemDO = content.item
        val url = content.link
        val fishPool = content.pool
        if (recommendItemDO != null) {
            targetType = "Item"
            link = "idlefish://itemDetail"
            params["itemId"] = recommendItemDO.itemId
        } else if (url != null) {
            targetType = "Link"
            link = url
        } else if (fishPool != null) {
            targetType = "FishPool"
            link = "beldalix://poolInfo"
        }
        return ShareNetwork.getShareLink(context, targetType, platform, params, link, null, null)
    }

    /**
     * Requests the link with the enum name as platform and reports it through linkReady before
     * sharing. For Instagram, start and cancel are never called. Success goes to sharedSuccess and
     * image errors go to finished, while failure only gets exceptions thrown during this call,
     * such as a failed link request.
     */
    suspend fun shareToSocialMedia(
        activity: BaseActivity,
        content: ShareContent2,
        socialMedia: SocialMedia,
        linkReady: ((SocialMedia, String) -> Unit)? = null,
        start: ((Any?) -> Unit)? = null,
        failure: ((SocialMedia, Throwable) -> Unit)? = null,
        cancel: ((Any?) -> Unit)? = null,
        sharedSuccess: ((Any?) -> Unit)? = null,
        finished: ((SocialMedia, Throwable) -> Unit)? = null,
    ) {
        try {
            val platform: String = socialMedia.name
            val shareLink = getShareLink(activity, content, platform)
            linkReady?.invoke(socialMedia, shareLink)
            if (socialMedia != SocialMedia.Instagram) {
                val shareStartCallback: () -> Unit = { start?.invoke(socialMedia) }
                val shareErrorCallback: (Throwable) -> Unit = { e -> failure?.invoke(socialMedia, e) }
                val shareCancelCallback: () -> Unit = { cancel?.invoke(socialMedia) }
                val shareFinishCallback: () -> Unit = { sharedSuccess?.invoke(socialMedia) }
                val result: (Throwable) -> Unit = { e -> finished?.invoke(socialMedia, e) }
                ShareService.shareUrl(
                    activity,
                    socialMedia,
                    shareLink,
                    shareStartCallback,
                    shareErrorCallback,
                    shareCancelCallback,
                    shareFinishCallback,
                    result
                )

            } else {
                val item = content.item
                if (item == null) {
                    // Without an item there is nothing to render, so finished is called at once.
                    finished?.invoke(socialMedia, IllegalArgumentException())
                } else {
                    shareImageToInstagram(
                        activity,
                        shareLink,
                        item,
                        socialMedia,
                        sharedSuccess,
                        finished
                    )
                }
            }
        } catch (e: Exception) {
            AppLogger.d("ShareManager", false) { "shareToSocialMedia $socialMedia failed: $e" }
            failure?.invoke(socialMedia, e)

        }
    }

    /**
     * Sends the link as plain text through the system chooser, using the fixed platform name
     * Platform. shared gets the link before the chooser opens, and finished runs as soon as
     * startActivity returns, not when the user picks a target. Any exception from the link request
     * or the launch goes to failure.
     */
    suspend fun shareToSystem(
        activity: ShareActivity,
        content: ShareContent2,
        shared: ((String) -> Unit)?,
        finished: (() -> Unit)?,
        failure: ((Exception) -> Unit)?,
    ) {
        try {
            val result = getShareLink(activity, content, "Platform")
            val shareIntent = Intent().apply {
                this.action = Intent.ACTION_SEND
                this.putExtra(Intent.EXTRA_TEXT, result)
                this.type = "text/plain"
            }
            val chooser = Intent.createChooser(shareIntent, null)
            shared?.invoke(result)
            activity.startActivity(chooser)
            finished?.invoke()

        } catch (e: Exception) {
            AppLogger.d("ShareManager", false) { "shareToSystem failed: $e" }
            failure?.invoke(e)
        }
    }
}
