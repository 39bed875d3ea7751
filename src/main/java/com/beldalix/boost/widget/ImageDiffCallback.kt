/*
 * Lets the list adapter diff gallery items by absolutePictUrl alone, so two items with equal URLs,
 * both null included, count as one unchanged item.
 */
package com.beldalix.boost.widget

import androidx.recyclerview.widget.DiffUtil

class ImageDiffCallback : DiffUtil.ItemCallback<NestAbleHorizontalImageGalleryView.ItemImage>() {
    override fun areItemsTheSame(
        oldItem: NestAbleHorizontalImageGalleryView.ItemImage,
        newItem: NestAbleHorizontalImageGalleryView.ItemImage
    ): Boolean {
        return oldItem.absolutePictUrl == newItem.absolutePictUrl
    }

    override fun areContentsTheSame(
        oldItem: NestAbleHorizontalImageGalleryView.ItemImage,
        newItem: NestAbleHorizontalImageGalleryView.ItemImage
    ): Boolean {
        // Contents use the same test as identity, so a change to any other field alone dispatches
        // no rebind.
        return oldItem.absolutePictUrl == newItem.absolutePictUrl
    }
}
