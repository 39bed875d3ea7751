/*
 * Binds feed items to RecyclerView rows, picking a normal feed row or a loading-more footer from
 * each item's dataType. Feed rows get nick, avatar, relative publish time, text, an optional image
 * gallery, an operations button and a trailing divider, with clicks delegated to ClickHandler.
 * Footer rows subscribe their LoadingStateObserver to the model's loadingState.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.isCurrentUser
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** 公告列表的适配器 */
class FeedAdapter(
    var items: List<FishPoolTabFeedsItemData>, val model: AnnouncementModel
) : ListAdapter<FishPoolTabFeedsItemData, BaseAnnouncementViewHolder>(FeedItemDiffCallback) {
    private val itemViewType = 1

    /** 加载更多类型 */
    private val loadingViewType = 2

    /**
     * Reads from items rather than the list submitted to ListAdapter, so items must cover every
     * position the RecyclerView asks for.
     */
    override fun getItemViewType(position: Int): Int {
        // dataType 为 -1 的条目是加载更多占位
        return if (items[position].dataType == -1) {
            loadingViewType
        } else {
            itemViewType
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseAnnouncementViewHolder {
        return if (viewType == loadingViewType) {
            AnnouncementLoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_more, parent, false), model
            )
        } else {
            AnnouncementListItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_fish_pool_publish_and_activity_item, parent, false),
                model
            )
        }
    }

        /** 绑定对应的元素 */
    override fun onBindViewHolder(holder: BaseAnnouncementViewHolder, position: Int) {
        when (holder) {
            is AnnouncementListItemViewHolder -> {
                val itemData = items[position]
                val feedsInfo = itemData.data
                holder.userNick.value.text = feedsInfo.userNick
                holder.userAvatar.value.loadAvatarDefault(feedsInfo.userAvatar)
                val gmtCreate = feedsInfo.gmtCreate
                if (gmtCreate != null) {
                    // 按发布至今的时长显示相对时间，超过一年显示月份和年份
                    val context = holder.itemView.context
                    // Each unit is a truncated conversion of the same elapsed time and the first
                    // threshold met wins: 5,400,000 ms gives 5400 s, 90 min and 1 h, so the hours
                    // string with "value" replaced by 1 is shown. A future timestamp gives a
                    // negative value and falls into the first branch.
                    val elapsed = System.currentTimeMillis() - gmtCreate
                    val unit = TimeUnit.MILLISECONDS
                    val seconds = unit.toSeconds(elapsed)
                    val minutes = unit.toMinutes(elapsed)
                    val hours = unit.toHours(elapsed)
                    val days = unit.toDays(elapsed)
                    // Months are 30-day blocks, so 359 days gives 11 months, while 360 days gives
                    // 12 and already shows the MM.yyyy date.
                    val months = days / 30
                    val years = days / 365
                    val timeTip = when {
                        seconds < 60L -> context.getString(2131821158)
                        minutes < 60L -> context.getString(2131821156).replace("value", minutes.toString())
                        hours < 24L -> context.getString(2131821155).replace("value", hours.toString())
                        days < 30L -> context.getString(2131821154).replace("value", days.toString())
                        months < 12L -> context.getString(2131821157).replace("value", months.toString())
                        else -> SimpleDateFormat("MM.yyyy").format(Date(gmtCreate))
                    }
                    holder.publishTime.value.text = timeTip
                } else {
                    // Cleared so a recycled row does not keep the previous item's time.
                    holder.publishTime.value.text = ""
                }
                // Kind 1 makes ClickHandler open the author's profile through the model's runOnUI.
                holder.userAvatar.value.setOnClickListener(ClickHandler(1, holder, feedsInfo))
                holder.textContent.value.text = feedsInfo.description
                val hasText = !feedsInfo.description.isNullOrEmpty()
                val hasImages = !feedsInfo.imageInfos.isNullOrEmpty()
                // The divider separates text from images, so it shows only when both are present.
                if (hasText && hasImages) {
                    holder.textAndImageDivider.value.visibility = View.VISIBLE
                } else {
                    holder.textAndImageDivider.value.visibility = View.GONE
                }
                if (!feedsInfo.imageInfos.isNullOrEmpty()) {
                    holder.imageGallery.visibility = View.VISIBLE
                    // The elvis gives a non-null list for the re-read property; null entries are
                    // dropped before mapping to gallery items.
                    val safeImages = feedsInfo.imageInfos ?: emptyList()
                    holder.imageGallery.imageAdapter.submitList(safeImages.filterNotNull().map { img ->
                        NestAbleHorizontalImageGalleryView.ItemImage().apply {
                            absolutePictUrl = img.absolutePictUrl
                            widthSize = img.widthSize
                            heightSize = img.heightSize
                        }
                    })
                } else {
                    holder.imageGallery.visibility = View.GONE
                }
                // The button is hidden only when the item has no more-button flag and its author
                // is not the current user; the empty listener replaces a ClickHandler left from
                // the row's previous binding.
                if (!itemData.hasMoreButton && !holder.itemView.context.isCurrentUser(feedsInfo.userId)) {
                    holder.subjectOperation.visibility = View.GONE
                    holder.subjectOperation.setOnClickListener { }
                } else {
                    holder.subjectOperation.visibility = View.VISIBLE
                    // Kind 2 makes ClickHandler call the holder's showOptions with this item data.
                    holder.subjectOperation.setOnClickListener(ClickHandler(2, holder, itemData))
                }
                // The last row in items gets no trailing divider.
                if (position == items.size - 1) {
                    holder.announcementDivider.value.visibility = View.GONE
                } else {
                    holder.announcementDivider.value.visibility = View.VISIBLE
                }
            }
            is AnnouncementLoadingViewHolder -> {
                // Removing first keeps one registration under the current context's lifecycle each
                // time the footer is rebound; the item view's context must be a LifecycleOwner or
                // the cast throws.
                holder.model.loadingState.removeObserver(holder.loadingObserver)
                holder.model.loadingState.observe(
                    holder.itemView.context as LifecycleOwner,
                    holder.loadingObserver
                )
            }
        }
    }
}
