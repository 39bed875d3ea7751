/*
 * Frame layout that holds the inflated share card.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

class ShareCardView @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null) : FrameLayout(ctx, attrs, 0, 0) {
    /**
     * inflate with attachToRoot true returns the root, so card is this view itself, and lookups
     * through it search the inflated children.
     */
    val card: View = LayoutInflater.from(context).inflate(R.layout.item_need_share_card, this, true)
}
