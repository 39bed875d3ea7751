/*
 * Binds discovery feed rows in a RecyclerView list and diffs items by promotionId. Each bind first
 * runs and clears the cleanup actions stored on the holder. It then picks a layout from markers
 * inside promotionId: loading, no-more and blank placeholder rows only switch the visibility of
 * the header, divider, action and dot views, and every other row is a real pool promotion. For a
 * promotion row it registers exposure logging against the recycler and fills the logo, name, text,
 * gallery, join status and member avatars. It also wires the click, debug long-click and
 * after-layout callbacks that lead to PoolItemClickAction, JoinStatusObserver and the optional
 * listener.
 */
package com.beldalix.fleamarket.main.pool

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import android.view.LayoutInflater
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.multimedia.image.loadInto
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.boost.base.untrackExposure
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.fleamarket.main.pool.view.GalleryStackLayoutHandler
import app.util.normalizeWhitespace

class DiscoveryFeedsAdapter(
        val context: Context,
        val recycler: FeedsRecycler,
    ) : ListAdapter<PoolPromotionItem, FeedItemViewHolder>(
        object : DiffUtil.ItemCallback<PoolPromotionItem>() {
            /**
             * Rows keep their identity by promotionId, so a refreshed item with the same id is
             * updated in place and not treated as a removal plus an insertion.
             */
            override fun areItemsTheSame(oldItem: PoolPromotionItem, newItem: PoolPromotionItem) = oldItem.promotionId == newItem.promotionId
            /**
             * Contents are compared with equals, so a change in any field that equals looks at
             * makes the row bind again.
             */
            override fun areContentsTheSame(oldItem: PoolPromotionItem, newItem: PoolPromotionItem) = oldItem == newItem
        }
    ) {

    // Optional scene callback; while it is null, the after-layout hook set in onBindViewHolder
    // does nothing.
    var listener: DiscoveryTabScene? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.igf_discovery_feed_item, parent, false)
        return FeedItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int) {
        val item = getItem(position)
        // run and drop the cleanup actions left by the previous bind
        holder.exposedKeys.forEach { it() }
        // Clearing right after running stops each cleanup from firing again on later binds; only
        // promotion rows add a cleanup, so a placeholder bind leaves the list empty.
        holder.exposedKeys.clear()
        // Handlers are reset because placeholder rows set none, and a recycled holder would
        // otherwise keep the handlers of the promotion it showed before.
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnLongClickListener(null)
        val overlay = holder.dotView
        val actionView = holder.actionView
        val dividerView = holder.bottomDivider
        val headerView = holder.headerLayout
        // The checks run in order and use contains, so an id that carries several markers takes
        // the first branch that matches; for example, loading wins over no-more.
        when {
            item.promotionId.contains("-100-loading") -> {
                headerView.visibility = View.GONE
                dividerView.visibility = View.VISIBLE
                actionView.visibility = View.VISIBLE
                overlay.visibility = View.GONE
            }
            // The no-more row shows the dot overlay in place of the action view, while the blank
            // row hides both and keeps only the divider.
            item.promotionId.contains("-200-no-more") -> {
                headerView.visibility = View.GONE
                dividerView.visibility = View.VISIBLE
                actionView.visibility = View.GONE
                overlay.visibility = View.VISIBLE
            }
            item.promotionId.contains("-300-blank") -> {
                headerView.visibility = View.GONE
                dividerView.visibility = View.VISIBLE
                actionView.visibility = View.GONE
                overlay.visibility = View.GONE
            }
            else -> {
                // The exposure fields are filled inside this block; a missing pool id or pool name
                // is logged as an empty string.
                holder.itemView.markExposure(recycler, "discoveryFeeds") {
                    val exposed = item.vo
                    val log = it
                    log["poolId"] = exposed.poolId?.toString() ?: ""
                    log["poolName"] = exposed.poolInfo?.name ?: ""
                    // feedPosition is one-based, so the first row (position 0) logs "1".
                    log["feedPosition"] = (position + 1).toString()
                    log["promotionId"] = item.promotionId
                }
                recycler.postChildrenVisibilityCheck()
                // Stored so that the next bind of this holder stops exposure tracking for the old
                // item before it does anything else.
                holder.exposedKeys.add { holder.itemView.untrackExposure(recycler) }

                holder.footerLayout.visibility = View.GONE
                headerView.visibility = View.VISIBLE
                dividerView.visibility = View.GONE

                val feed = item.vo
                holder.coverImage.loadInto(feed.poolInfo?.logo)
                holder.titleText.text = feed.poolInfo?.name ?: ""
                val promotion = feed.content
                holder.countText.let {
                    // The text view is hidden when there is no content, when there is no text, or
                    // when normalizeWhitespace returns null.
                    val text = promotion?.text?.normalizeWhitespace()
                    if (text != null) {
                        it.visibility = View.VISIBLE
                        it.text = text
                    } else {
                        it.visibility = View.GONE
                    }
                }
                holder.priceText.text = context.getString(R.string.discovery_join_pool, feed.poolOwnerNick ?: "")

                val items = promotion?.imageList
                val gallery = holder.imagesLayout
                // A null image list hides the gallery; a non-null list has each entry's url, width
                // and height copied into an ItemImage.
                if (items == null) {
                    gallery.visibility = View.GONE
                } else {
                    val itemList = items.map {
                        ItemImage().apply {
                            absolutePictUrl = it.url
                            widthSize = it.width
                            heightSize = it.height
                        }
                    }
                    if (itemList.isEmpty()) {
                        gallery.visibility = View.GONE
                    } else {
                        gallery.visibility = View.VISIBLE
                        // Bitmaps kept from the item bound before are cleared before the new list
                        // is set.
                        gallery.bitmaps.clear()
                        // Entries whose url is null or empty are dropped before they reach the
                        // gallery.
                        gallery.images.value = itemList.filter { !it.absolutePictUrl.isNullOrEmpty() }
                        val images = gallery.images.value
                        if (images != null) {
                            // rebuild the stacked views once the gallery has been laid out again
                            for (itemView in gallery.allItems) {
                                gallery.removeView(itemView)
                            }
                            // The stacks and indices are reset to their starting values (current
                            // 0, last -1) so the layout handler builds from the first image of the
                            // new list.
                            gallery.stacks.clear()
                            gallery.currentIndex.value = 0
                            gallery.lastIndex = -1
                            // The handler receives the filtered list and runs on a layout pass,
                            // and the requestLayout call below forces that pass.
                            gallery.addOnLayoutChangeListener(GalleryStackLayoutHandler(gallery, images))
                            gallery.requestLayout()
                        }
                    }
                }

                // Sets the subtitle from the join status the item carried when it was bound.
                bindJoinStatus(holder, item.joinedStatus)
                // the row follows the pool's join events (join, application, quit)
                JoinStatusObserver(this, item, holder)()
                val badgeFrame = holder.badgeFrame
                val avatars = feed.randomMemberAvatars
                // A null avatar list hides the whole badge; a non-null list shows the badge and
                // fills up to three slots in order, so two avatars show avatarImage and thumbImage
                // and hide iconImage.
                if (avatars == null) {
                    badgeFrame.visibility = View.GONE
                } else {
                    badgeFrame.visibility = View.VISIBLE
                    if (avatars.isNotEmpty()) {
                        holder.avatarImage.visibility = View.VISIBLE
                        holder.avatarImage.loadAvatarDefault(avatars[0])
                    } else {
                        holder.avatarImage.visibility = View.GONE
                    }
                    if (avatars.size > 1) {
                        holder.thumbImage.visibility = View.VISIBLE
                        holder.thumbImage.loadAvatarDefault(avatars[1])
                    } else {
                        holder.thumbImage.visibility = View.GONE
                    }
                    if (avatars.size > 2) {
                        holder.iconImage.visibility = View.VISIBLE
                        holder.iconImage.loadAvatarDefault(avatars[2])
                    } else {
                        holder.iconImage.visibility = View.GONE
                    }
                    // The member count still shows when the avatar list is empty; a null count
                    // shows as an empty string.
                    holder.statusText.text = feed.poolMemberCount?.toString() ?: ""
                }

                // The row and the gallery share one action, so tapping either of them runs the
                // same PoolItemClickAction with the position captured at this bind.
                val onClick = { PoolItemClickAction(item, holder, this, position)(holder.itemView) }
                holder.itemView.setThrottledClickListener { onClick() }
                gallery.setThrottledClickListener { onClick() }
                // Only debuggable builds get a long press, which copies promotionId to the
                // clipboard under the label promotionId; returning true consumes the press.
                if (context.appEnv().isDebuggable) {
                    val longClick = {
                        val clipboard = context.getSystemService(ClipboardManager::class.java)
                        clipboard?.setPrimaryClip(ClipData.newPlainText("promotionId", item.promotionId))
                    }
                    holder.itemView.setOnLongClickListener {
                        longClick()
                        true
                    }
                    gallery.setOnLongClickListener {
                        longClick()
                        true
                    }
                }
                // Runs the listener once the header reports its layout; if no listener is set,
                // nothing happens.
                headerView.afterLayout = { listener?.onFeedLaidOut(item, holder) }
            }
        }
    }

    companion object {

        @JvmStatic
        fun bindJoinStatus(holder: FeedItemViewHolder, joinedStatus: Int?) {
            if (joinedStatus == PoolJoinStatusEnum.JOINED.code) {
                holder.subtitleText.text = holder.subtitleText.ctx.getString(R.string.discovery_pool_joined)
                holder.dividerView.visibility = View.VISIBLE
            } else if (joinedStatus == PoolJoinStatusEnum.REVIEWING.code) {
                holder.subtitleText.text = holder.subtitleText.ctx.getString(R.string.discovery_pool_reviewing)
                holder.dividerView.visibility = View.VISIBLE
            } else {
                holder.subtitleText.text = holder.subtitleText.ctx.getString(R.string.discovery_pool_join)
                holder.dividerView.visibility = View.VISIBLE
            }
        }

    }

}
