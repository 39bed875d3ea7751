/*
 * Holds a head tab item's main image, secondary image and stub view, each looked up once per item
 * view, plus a set of callbacks.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFImage

class PoolTabHolder(
    val owner: HeadTabAdapterCallback,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val defaultSlot = 0
    }
    val imageView: IGFImage = itemView.findViewById(R.id.ig_fp_head_item_image)
    val secondaryImageView: IGFImage
        = itemView.findViewById(R.id.ig_fp_head_item_secondary_image)
    val stubView: View
        = itemView.findViewById(R.id.ig_fp_head_item_stub)

    /**
     * Being a set, it stores the same function instance only once.
     */
    val disposables = mutableSetOf<()->Unit>()
}
