/*
 * Binds an event card in the home feed: tracking arguments, the organiser's avatar and name, a
 * subtitle, start time, title, address, a status badge, up to four member avatars and a member
 * count. Exposure and click tracking are skipped for feeds served from local cache. Exposure
 * removal is queued through the base holder's pending actions so that it runs at the next bind.
 */
package com.beldalix.fleamarket.main.home

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import android.view.LayoutInflater
import com.beldalix.core.util.EasyLayout
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.base.trackClicked
import com.beldalix.boost.isAppBootCompleted
import com.beldalix.boost.multimedia.image.cancelRequest
import com.beldalix.boost.multimedia.image.loadAvatar
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.R
import app.common.AppHelpers
import app.ext.toJsonString
import com.beldalix.boost.base.untrackExposure
import app.util.CodeUtils
import app.util.normalizeWhitespace
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class EventHolder(view: RecyclerView): BaseFeedHolder(
    view,
    LayoutInflater.from(view.context).inflate(R.layout.item_feeds_event, view, false)
) {
    private val headerLayout = rootView.findViewById<IGFLinearLayout>(R.id.header_layout)
    private val headerText = rootView.findViewById<IGFText>(R.id.header_text)
    private val avatar = rootView.findViewById<IGFImage>(R.id.avatar)
    private val nickText = rootView.findViewById<IGFText>(R.id.nick_text)
    private val subtitleText = rootView.findViewById<IGFText>(R.id.subtitle_text)
    private val divider = rootView.findViewById<View>(R.id.divider)
    private val timeText = rootView.findViewById<IGFText>(R.id.time_text)
    private val titleText = rootView.findViewById<IGFText>(R.id.title_text)
    private val addressText = rootView.findViewById<IGFText>(R.id.text_address)
    private val memberContainer = rootView.findViewById<View>(R.id.member_container)
    private val memberAvatars = listOf(
        rootView.findViewById<IGFImage>(R.id.member_avatar1),
        rootView.findViewById<IGFImage>(R.id.member_avatar2),
        rootView.findViewById<IGFImage>(R.id.member_avatar3),
        rootView.findViewById<IGFImage>(R.id.member_avatar4)
    )
    private val memberCountText = rootView.findViewById<IGFText>(R.id.member_count_text)
    private val clickArea = rootView.findViewById<FrameLayout>(R.id.click_area)
    private val statusImage = rootView.findViewById<IGFImage>(R.id.status_image)

    override fun bind(model: HomeModel, recycler: HomeFeedsRecycler, i: Int, tab: HomeTab, feed: HomeFeedVO) {
        // Assumes the item view's context is an AppCompatActivity; any other context throws
        // ClassCastException here.
        val activity = itemView.context as AppCompatActivity
        // Undoes the previous bind's exposure tracking before this feed registers its own.
        runPendingActions()
        // Starts from the tab's query parameters and adds the feed's position and ids.
        val args = HomeTabs.buildQueryParams(tab)
        args.put("index", i.toString())
        args.put("itemId", feed.vo.itemId.toString())
        args.put("sellerId", feed.vo.userId.toString())
        feed.vo.itemTrackParams?.let {
            // Server track params are serialised to JSON and URL-encoded as UTF-8 so they fit in
            // one string value; a null map adds no key.
            val json = it.toJsonString()
            val encoded = URLEncoder.encode(json,
                StandardCharsets.UTF_8.name())
            args.put("serverTrackParams", encoded)
        }
        feed.vo.itemTrackParams?.get("eagleeyeTraceId")?.let {
            args.put("eagleeyeTraceId", it)
        }
        // Cached feeds are not reported as exposed.
        if(!AppHelpers.hasLocalCache(feed.vo)) {
            itemView.markExposure(recycler, "homeFeeds_exp") { it.putAll(args) }
        }
        // Queued for every feed, so the next bind removes this row's exposure tracking before new
        // arguments apply.
        addPendingAction { itemView.untrackExposure(recycler) }
        recycler.postChildrenVisibilityCheck()
        avatar.cancelRequest()
        avatar.loadAvatar(feed.vo.userAvatar) { }
        avatar.setOnClickListener(EventAvatarClickListener(feed, this, activity, model, args))
        nickText.text = feed.vo.userNick?.trim() ?: ""
        // Example: description "Market day" gives the event label plus " | Market day"; a null or
        // blank description leaves just the label.
        subtitleText.text =
            activity.getString(R.string.event) +
                    (feed.vo.description?.let { it.normalizeWhitespace() }?.trim()?.takeIf { it.isNotEmpty() }
                        ?.let { " | $it" } ?: "")
        headerLayout.visibility = View.GONE
        // A missing start time is formatted as timestamp 0 rather than left blank.
        timeText.text = CodeUtils.formatDateTime(itemView.context, feed.vo.eventInfo?.startTimeStamp ?: 0L)
        titleText.text = feed.vo.title?.let { it.normalizeWhitespace() } ?: ""
        titleText.maxLines = 1
        addressText.text = feed.vo.eventInfo?.address
        divider.visibility = View.GONE
        // Picks a badge image by app language, with separate images for zh-CN and zh-HK and one
        // for all other languages.
        statusImage.context
            .appEnv()
            .language.let {
                when (it) {
                    "zh-CN" -> "https://gw.alicdn.com/imgextra/i1/O1CN01mZxwF129hr8nk2Itl_!!6000000008100-2-tps-216-54.png"
                    "zh-HK" -> "https://gw.alicdn.com/imgextra/i1/O1CN01YNMu7P1hoRb5GHCqx_!!6000000004324-2-tps-216-54.png"
                    else -> "https://gw.alicdn.com/imgextra/i3/O1CN01drYk3z240jmA08RgD_!!6000000007329-2-tps-216-54.png"
                }
            }.let {
                // The badge is shown and loaded only when eventStatus is 2; for any other value,
                // null included, it is hidden.
                if (feed.vo.eventStatus != 2) {
                    statusImage.visibility = View.GONE
                } else {
                    statusImage.visibility = View.VISIBLE
                    statusImage.loadInto(it)
                }
            }
        val onClick: (Map<String, String>?) -> Unit = { }
        clickArea.setThrottledClickListener(FeedCardClickListener(onClick, 0))
        itemView.setThrottledClickListener(FeedCardClickListener(onClick, 1))
        memberContainer.visibility = View.VISIBLE
        // Sentinel that pads the URL list so each of the four member slots gets an entry.
        val avatarHider = "__HIDE_AVATAR__"
        (feed.vo.randomMemberAvatars.orEmpty() + List(4) { avatarHider })
            .take(4)
            .zip(memberAvatars)
            .forEach { (url, target) ->
                if (url == avatarHider) {
                    // Example: with two avatar URLs, slots one and two load and show, while slots
                    // three and four cancel any old load and hide; more than four URLs keep only
                    // the first four.
                    target.cancelRequest()
                    target.visibility = View.GONE
                } else {
                    target.loadAvatarDefault(url)
                    target.visibility = View.VISIBLE
                }
            }
        // Example: a count of 12 shows "12" with a 4 dp left margin; a null or 0 count shows the
        // interested-people label with 2 dp.
        val memberCount = feed.vo.memberCount ?: 0L
        memberCountText.apply {
            if (memberCount > 0L) {
                EasyLayout.setLeftAndBottomMargins(this, EasyLayout.dpToPx(itemView.context, 4f).toInt(), 0)
                text = "$memberCount"
            } else {
                EasyLayout.setLeftAndBottomMargins(this, EasyLayout.dpToPx(itemView.context, 2f).toInt(), 0)
                setText(R.string.interestedPeople)
            }
        }
        // Before app boot completes, a non-cached event card posts an index tracking runnable for
        // its position to run later on the recycler's message queue.
        if(!AppHelpers.hasLocalCache(feed.vo) && !activity.isAppBootCompleted) {
            recycler.post(IndexTrackRunnable(i, 1, activity))
        }
    }

    companion object {
        /**
         * Records an avatar click on the page tracker with the bind-time arguments unless the feed
         * is cached; in that case context must be non-null, as !! throws otherwise.
         */
        fun onAvatarClicked(feed: HomeFeedVO,
                  holder: EventHolder,
                  context: Context?,
                  model: HomeModel,
                  utArgs: Map<String, String>,
                  view: View) {
            if (!AppHelpers.hasLocalCache(feed.vo)) {
                holder.itemView.getPageTracker()?.trackClicked(context!!, "homeUseravatar") { it.putAll(utArgs) }
            }
            model.runInScope { }
        }
    }
}
