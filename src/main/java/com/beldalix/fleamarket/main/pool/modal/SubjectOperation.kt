/*
 * Looks up the holder's item operation frame layout from its item view on every access.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.widget.FrameLayout
import com.beldalix.fleamarket.R

internal val AnnouncementListItemViewHolder.subjectOperation: FrameLayout
    get() = itemView.findViewById(R.id.fleamarketAnnouncementListItemOperationLayout)
