/*
 * Feeds the message digest list: every session but the last becomes an inflated session cell, and
 * the last position is a plain footer view. Each cell holder gets its child views and a shared
 * unsubscriber when it is created. Binding reads the owning list view's model, so that model must
 * be set before rows bind.
 */
package com.beldalix.fleamarket.main.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.msg.SessionDO
import com.beldalix.fleamarket.R

class MsgDigestAdapter(
    val digestListView: MsgDigestListView,
    var sessionList: List<SessionDO>,
) : RecyclerView.Adapter<MsgCellBaseViewHolder>() {
    /**
     * View type of the footer row; session rows use 0.
     */
    val footerViewType = 1

    override fun getItemCount(): Int = sessionList.size

    // The last item is the footer; all items before it are session cells.
    override fun getItemViewType(position: Int): Int =
        if (position == sessionList.size - 1) {
            footerViewType
        } else {
            0
        }

    override fun onBindViewHolder(
        holder: MsgCellBaseViewHolder,
        position: Int,
    ) {
        // Footer positions carry no session data, so only earlier positions bind. With the single
        // placeholder session the page holder starts with, position 0 is the footer and nothing
        // binds.
        if (holder is MsgDigestCellItemViewHolder && position < sessionList.size - 1) {
            holder.bind(sessionList[position], digestListView.model)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MsgCellBaseViewHolder =
        if (viewType == footerViewType) {
            // Footer spans the full width (-1) and wraps its height (-2), on a white background.
            MsgCellHolder(
                MsgObservableView(parent.context, null, 0, 0).apply {
                    layoutParams = FrameLayout.LayoutParams(-1, -2)
                    setBackgroundColor(parent.context.getColor(android.R.color.white))
                },
            )
        } else {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.view_msg_session_item, parent, false)
            val cellHolder =
                MsgDigestCellItemViewHolder(v).apply {
                    // Every cell holder shares this single unsubscriber object.
                    unsubscriber = MsgDigestCellItemUnsubscriber
                    avatarView = v.findViewById(R.id.msg_item_avatar)
                    titleView = v.findViewById(R.id.msg_item_name)
                    areaView = v.findViewById(R.id.msg_item_title)
                    subtitleView = v.findViewById(R.id.msg_item_content)
                    imageView = v.findViewById(R.id.msg_item_detail)
                    placeholderView = v.findViewById(R.id.msg_image_placeholder)
                    unreadCounter = v.findViewById(R.id.msg_item_unread_counter)
                    timeView = v.findViewById(R.id.msg_item_time)
                }
            cellHolder
        }
}
