/*
 * Fills in and sizes the share card the first time the listened view lays out. It scales the card
 * from the container's measured width and height. When the payload has an item, it starts loading
 * the main picture through SmallImageConfigurer, passing the shared start-time ref and deferred,
 * and fills in the title, price and year. Finally it sets CancelShareClickListener on the
 * activity's share_ok_group.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.EasyLayout
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import app.share.SharePayload

class ShareCardLayoutListener(
    private val container: LinearLayout,
    private val cardView: ShareCardView,
    private val shareInfo: SharePayload,
    private val activity: SaveShareImageActivity,
    private val startTime: Ref.LongRef,
    continuation: CompletableDeferred<Boolean>,
) : View.OnLayoutChangeListener {
    private val continuation: CompletableDeferred<Boolean> = continuation

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Removing the listener first means this setup runs once, on the first layout change only.
        v.removeOnLayoutChangeListener(this)
        val containerLp = container.layoutParams
        // Without both layout params the card keeps its size, but its content is still filled in
        // below.
        if (cardView.layoutParams == null || containerLp == null) {
            // do nothing
        } else {
            // Scale the 393:577 card so that it fits the container's height
            val outputCardHeight = container.width * 577f / 393f
            // The ratio compares the real height with the height the width implies. A container
            // 393 wide and 500 high gives 577, and 500 / 577 ≈ 0.867.
            val scaleRatio = container.height / outputCardHeight
            EasyLayout.scaleForScreen(cardView, scaleRatio)
        }
        // With no item, no image load starts here, so the deferred is never handed on, and the
        // text fields stay as inflated.
        shareInfo.shareContent.item?.let { productInfo ->
            val imageIv = cardView.card.findViewById<IGFImage>(R.id.pictIv)
            val imageUrl = productInfo.mainAbsolutePictUrl
            // The URL is passed on as an empty string when it is null.
            imageIv.loadWithBuilder(imageUrl, SmallImageConfigurer(productInfo, activity, startTime, imageUrl.orEmpty(), continuation))
            val titleTv = cardView.card.findViewById<IGFText>(R.id.title)
            titleTv.text = productInfo.title
            val priceTv = cardView.card.findViewById<IGFText>(R.id.allPrice)
            priceTv.text = productInfo.displayCurrentPrice
            // Event items hide the price and let the title take the full row width.
            if (productInfo.isEvent()) {
                priceTv.visibility = View.GONE
                titleTv.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            } else {
                priceTv.visibility = View.VISIBLE
            }
            val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
            cardView.card.findViewById<IGFText>(R.id.copyright).text = currentYear
        }
        // The click handler is set whether or not an item exists.
        val mPoster = activity.findViewById<FrameLayout>(R.id.share_ok_group)
        mPoster.setOnClickListener(CancelShareClickListener(activity, shareInfo))
    }
}
