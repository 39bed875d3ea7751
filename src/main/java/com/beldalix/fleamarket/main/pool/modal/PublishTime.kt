/*
 * Looks up the holder's publish-time text view from its item view on every access.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

internal val AnnouncementListItemViewHolder.publishTime: IGFText
    get() = itemView.findViewById(R.id.fleamarketAnnouncementListPublishTimeText)
