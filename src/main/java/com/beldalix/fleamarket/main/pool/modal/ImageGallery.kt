/*
 * Looks up the holder's horizontal image gallery view from its item view again on every access.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.view.HorizontalImageGalleryView

internal val AnnouncementListItemViewHolder.imageGallery: HorizontalImageGalleryView
    get() = itemView.findViewById(R.id.fleamarketAnnouncementListHorizontalImageGalleryView)
