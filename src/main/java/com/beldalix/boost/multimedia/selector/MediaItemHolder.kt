/*
 * Looks up a list item's thumbnail, name text, count text and select icon once per holder, and
 * carries a replaceable click action.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R

/**
 * ============================================================================
 * 逻辑：列表项视图持有者
 * 描述：持有列表项中的图标、两段文字和选中图标等子视图
 * ============================================================================
 */
class MediaItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup runs once when the holder is built, so the item layout must contain all four
     * ids.
     */
    val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)
    val nameText: TextView = itemView.findViewById(R.id.tv_item_name)
    val countText: TextView = itemView.findViewById(R.id.tv_select_count)
    val selectIcon: ImageView = itemView.findViewById(R.id.iv_select_item)
    /**
     * Starts as null; nothing in this class sets or calls it.
     */
    var onClickAction: (() -> Unit)? = null
}
