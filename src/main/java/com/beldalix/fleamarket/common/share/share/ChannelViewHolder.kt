/*
 * Caches the icon and label views of one share-channel row, so each bind can set them without
 * searching the view tree again.
 */
package com.beldalix.fleamarket.common.share.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.R

class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.iv_channel_icon)
    val label: TextView = view.findViewById(R.id.tv_channel_label)
}
