/*
 * Binds one pool event row. It first runs and clears the actions queued by the previous bind, then
 * either turns the row into one of three footer placeholders and stops, or marks exposure and
 * fills author, star owner, date, title, address, status badge, four member avatar slots and
 * member count from feedDO.vo. Click handling goes to listeners built fresh on each bind.
 */
package com.beldalix.fleamarket.main.pool

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.EasyLayout
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.main.pool.modal.HideAvatarImageBehavior
import com.beldalix.fleamarket.main.pool.modal.ShowAvatarImageBehavior
import com.beldalix.fleamarket.R
import app.util.CodeUtils
import app.util.normalizeWhitespace

class PoolEventFeedHolder(view: View) : BaseFeedHolder(view) {

    private val starLayout = view.findViewById<IGFLinearLayout>(R.id.pool_event_star_layout)
    private val ownerText = view.findViewById<IGFText>(R.id.pool_event_owner_text)
    private val avatar = view.findViewById<IGFImage>(R.id.feed_item_user_avatar)
    private val nickText = view.findViewById<IGFText>(R.id.feed_item_user_nick)
    private val moreOptionView = view.findViewById<View>(R.id.feed_item_more_option)
    private val timeText: IGFText = view.findViewById(R.id.feed_item_location)
    private val titleText: IGFText = view.findViewById(R.id.feed_item_title)
    private val addressText: IGFText = view.findViewById(R.id.pool_event_address)
    private val descriptionText = view.findViewById<IGFText>(R.id.feed_item_description)
    private val memberSection = view.findViewById<View>(R.id.pool_member_section)
    private val memberAvatars: List<IGFImage> = listOf(
        view.findViewById(R.id.pool_member_avatar_1),
        view.findViewById(R.id.pool_member_avatar_2),
        view.findViewById(R.id.pool_member_avatar_3),
        view.findViewById(R.id.pool_member_avatar_4)
    )
    private val memberCountText: IGFText = view.findViewById(R.id.pool_member_count_text)
    private val eventContainer: FrameLayout = view.findViewById(R.id.pool_event_item_container)
    private val statusImage: IGFImage = view.findViewById(R.id.feed_item_status)
    /**
     * Sentinel padding value for the member avatar list; any entry equal to it becomes a hidden
     * slot.
     */
    private val avatarPlaceholderTag = "__HIDE_AVATAR__"

    override fun bind(
        feedDO: PoolFeed,
        recycler: FeedsRecycler,
        tab: PoolTabItem,
        model: PoolSceneModel,
        currentList: List<Any>,
    ) {
        // The cast throws ClassCastException unless the row's context is an AppCompatActivity, so
        // this holder needs an activity context.
        val activity = itemView.context as AppCompatActivity
        // Runs before the fake-bottom checks, so actions queued while the holder showed a real
        // event still run when it is reused as a footer.
        pendingActions.forEach { it() }
        pendingActions.clear()

        // All three fake-bottom kinds hide footerLayout and show contentPlaceholder; loadingFooter
        // or noMoreFooter shows only for its own kind, and both stay hidden for blank. Each
        // returns before exposure marking and listeners are set.
        if (feedDO.isFakeBottomLoading()) {
            footerLayout.visibility = View.GONE
            contentPlaceholder.visibility = View.VISIBLE
            loadingFooter.visibility = View.VISIBLE
            noMoreFooter.visibility = View.GONE
            return
        }
        if (feedDO.isFakeBottomNoMore()) {
            footerLayout.visibility = View.GONE
            contentPlaceholder.visibility = View.VISIBLE
            loadingFooter.visibility = View.GONE
            noMoreFooter.visibility = View.VISIBLE
            return
        }
        if (feedDO.isFakeBottomBlank()) {
            footerLayout.visibility = View.GONE
            contentPlaceholder.visibility = View.VISIBLE
            loadingFooter.visibility = View.GONE
            noMoreFooter.visibility = View.GONE
            return
        }

        // The exposure's params are filled when markExposure reports the row.
        itemView.markExposure(recycler, "pondFeeds", ExposureParamsFiller(this, tab, feedDO))
        // Queued so the visibility check runs again at the start of the next bind, when this
        // holder is rebound to other data; the direct call below covers the current bind.
        pendingActions.add {
            recycler.postChildrenVisibilityCheck()
        }
        recycler.postChildrenVisibilityCheck()

        // Undoes what a previous fake-bottom bind may have set on this recycled holder.
        footerLayout.visibility = View.VISIBLE
        contentPlaceholder.visibility = View.GONE

        avatar.loadAvatarDefault(feedDO.vo.userAvatar)
        avatar.setOnClickListener(PoolFeedClickListener(model, feedDO, 0))
        nickText.text = feedDO.vo.userNick

        // Example: "  hi  " gives the label plus " | hi"; null, or empty after trimming, gives the
        // label alone.
        val description = feedDO.vo.description?.normalizeWhitespace()?.trim()?.takeIf { it.isNotEmpty() }
        descriptionText.text = activity.getString(R.string.pool_event_description) +
            if (description == null) "" else " | " + description

        starLayout.visibility = if (feedDO.vo.starEvent == true) View.VISIBLE else View.GONE
        // Falls back to the pool owner's nick, or "" when the head data is not a PoolDetailItem.
        val poolOwnerNick = (model.headData.value as? PoolDetailItem)?.detail?.poolOwnerNick ?: ""
        // An empty starOperatorNick counts as missing, so it also falls back to the pool owner's
        // nick.
        val showNick = feedDO.vo.starOperatorNick?.takeIf { it.isNotEmpty() } ?: poolOwnerNick
        ownerText.text = itemView.context.getString(R.string.event_gift_star_owner, showNick)
        // A null event start time is formatted as timestamp 0L, not left blank.
        timeText.text = CodeUtils.formatDateTime(itemView.context, feedDO.vo.eventInfo?.startTimeStamp ?: 0L)
        titleText.text = feedDO.vo.title?.normalizeWhitespace().orEmpty()
        titleText.maxLines = 1
        addressText.text = feedDO.vo.eventInfo?.address

        moreOptionView.visibility = if (feedDO.hasMoreOption) View.VISIBLE else View.GONE

        // Default badge image, replaced when the app language is zh-CN or zh-HK; it is loaded only
        // if the badge is shown below.
        var statusUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01drYk3z240jmA08RgD_!!6000000007329-2-tps-216-54.png"
        when (statusImage.ctx.appEnv().language) {
            "zh-CN" -> {
                statusUrl ="https://gw.alicdn.com/imgextra/i1/O1CN01mZxwF129hr8nk2Itl_!!6000000008100-2-tps-216-54.png"
            }

            "zh-HK" -> {
                statusUrl ="https://gw.alicdn.com/imgextra/i1/O1CN01YNMu7P1hoRb5GHCqx_!!6000000004324-2-tps-216-54.png"
            }

            else -> {}
        }
        // The badge shows only for eventStatus 2; any other value hides it, clearing what an
        // earlier bind showed.
        if (feedDO.vo.eventStatus == 2) {
            statusImage.visibility = View.VISIBLE
            statusImage.loadInto(statusUrl)
        } else {
            statusImage.visibility = View.GONE
        }

        // Example for the slot fill below: avatar URLs a and b become [a, b, tag, tag], so slots
        // one and two show images and three and four are hidden; six URLs keep only the first
        // four; null hides all four.
        memberSection.visibility = View.VISIBLE

        // Always fill four slots; placeholder slots hide their avatar view
        ((feedDO.vo.randomMemberAvatars.orEmpty() + listOf(avatarPlaceholderTag, avatarPlaceholderTag, avatarPlaceholderTag, avatarPlaceholderTag)).take(4)
            .map { if (it == avatarPlaceholderTag) HideAvatarImageBehavior else ShowAvatarImageBehavior(it) }
            zip memberAvatars).forEach { (action, avatarView) -> action.onImageReady(avatarView) }

        // Example: memberCount 12 shows "12" with a 4dp left margin; null or 0 shows the default
        // count string with a 2dp margin.
        val eventCount = feedDO.vo.memberCount ?: 0L
        if (eventCount > 0) {
            EasyLayout.setLeftAndBottomMargins(memberCountText, EasyLayout.dpToPx(itemView.context, 4f).toInt(), 0)
            memberCountText.text = (feedDO.vo.memberCount ?: 0L).toString()
        } else {
            EasyLayout.setLeftAndBottomMargins(memberCountText, EasyLayout.dpToPx(itemView.context, 2f).toInt(), 0)
            memberCountText.setText(R.string.pool_member_count_default)
        }

        // Both listeners get this holder, feed, model and tab; they differ only by the last
        // argument, 0 for the event container and 1 for the rest of the row.
        eventContainer.setOnClickListener(PoolFeedActionListener(this, feedDO, model, tab, 0))
        itemView.setOnClickListener(PoolFeedActionListener(this, feedDO, model, tab, 1))

        moreOptionView.setOnClickListener(PoolFeedActionListener(this, model, feedDO, tab))
    }

}
