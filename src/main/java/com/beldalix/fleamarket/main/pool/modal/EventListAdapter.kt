/*
 * Adapter for the starred-event list with two row kinds drawn from one list of feed items: event
 * rows and a loading footer marked by a sentinel item. getItemViewType picks the kind from the
 * item's data, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Both holders share the list model, which the footer observes for its loading state.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData
import app.util.CodeUtils

internal class EventListAdapter(val model: FishPoolStarredEventModal.EventListModel) :
    ListAdapter<FishPoolEventTabFeedsItemData, BaseEventViewHolder>(EventDiffCallback) {
    private val eventItemType = 1
    private val footerItemType = 2

    /**
     * A row is the footer only when itemId and gmtCreate are both -1; any other mix, such as
     * itemId -1 with a real gmtCreate, is treated as an event row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).data.itemId == -1L && getItem(position).data.gmtCreate == -1L) {
            footerItemType
        } else {
            eventItemType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        return if (viewType == eventItemType) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.fliggy_impl_modal_pool_setup_task_step, parent, false)
            RealEventListItemViewHolder(itemView, model)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.fliggy_impl_modal_pool_starred_event_item_footer, parent, false)
            LoadingViewHolder(itemView, model)
        }
    }

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        when (holder) {
            is RealEventListItemViewHolder -> {
                val data = getItem(position).data
                holder.avatar.loadAvatarDefault(data.userAvatar)
                holder.nameText.setText(data.userNick)
                holder.titleText.setText(CodeUtils.formatDateTime(holder.itemView.context, data.eventInfo?.startTimeStamp ?: 0L))
                holder.subtitleText.setText(data.title)
                data.eventInfo?.address.also(holder.timeText::setText)

                // A missing member count counts as zero, which hides the member row below.
                val numberOfJoin = data.memberCount ?: 0L

                if (numberOfJoin > 0) {
                    holder.actionRow.isVisible = true
                    holder.statusText.text = data.memberCount.toString()
                    // With two avatars the padded list is [a, b, hide, hide]; take(4) caps it at
                    // four, and zip pairs each entry with an image view, stopping at whichever
                    // side is shorter, so avatars beyond the fourth are dropped.
                    val list = data.randomMemberAvatars.toList()
                    // pad with placeholder keys so that all four avatar slots get a behavior
                    (list + listOf(holder.HIDE_AVATAR_KEY, holder.HIDE_AVATAR_KEY, holder.HIDE_AVATAR_KEY, holder.HIDE_AVATAR_KEY))
                        .take(4).map {
                            if (it == holder.HIDE_AVATAR_KEY) {
                                HideAvatarBehavior
                            } else {
                                ShowAvatarBehavior(it)
                            }
                        }.zip(holder.images) { item, view ->
                            item.onImageReady(view)
                        }
                } else {
                    holder.actionRow.isVisible = false
                }

                holder.container.setOnClickListener {}
                holder.timeText.setOnClickListener(ItemActionClickListener(data, holder))

                // The more-options button shows only when clientProps holds a hasMoreOpt value
                // that parses as true; missing props or a missing key hide it.
                if (data.clientProps?.get("hasMoreOpt")?.toBoolean() == true) {
                    holder.moreOperation.isVisible = true
                    holder.moreOperation.setThrottledClickListener(ItemActionClickListener(holder, data))
                } else {
                    holder.moreOperation.isVisible = false
                }
            }

            is LoadingViewHolder -> {
                // Requires the item view's context to be a LifecycleOwner, else the cast throws.
                // Clearing this owner's observers first keeps a rebound footer from stacking
                // another observer on each bind.
                val owner = holder.itemView.context as LifecycleOwner
                holder.eventModel.loadingState.removeObservers(owner)
                holder.eventModel.loadingState.observe(owner, holder.retryListener)
            }
        }
    }
}
