/*
 * Binds a home feed banner: it sizes and loads the cover image and builds tracking params from the
 * tab, position, URL and the banner's own params. It then wires exposure tracking, a click
 * listener and a boot-step mark. Actions queued with `addPendingAction`, such as removing this
 * exposure, are run by `runPendingActions` at the start of the next bind.
 */
package com.beldalix.fleamarket.main.home

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import android.view.LayoutInflater
import android.view.ViewGroup
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.base.untrackExposure
import com.beldalix.boost.isAppBootCompleted
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFImage
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.R
import app.common.AppHelpers

class HomeBannerHolder(parent: ViewGroup) :
    BaseFeedHolder(parent, LayoutInflater.from(parent.context).inflate(R.layout.feed_banner, parent, false)) {

    val coverImage: IGFImage = rootView.findViewById(R.id.coverImage)

    override fun bind(
        model: HomeModel, recycler: HomeFeedsRecycler, position: Int,
        tab: HomeTab, feed: HomeFeedVO
    ) {
        val currentContext = itemView.context
        // Clears what the previous bind left behind, such as the exposure untrack queued below.
        runPendingActions()
        // A feed with no banner or no banner URL returns here, after the old actions have run, and
        // binds nothing new.
        val bannerFeed = feed.banner ?: return
        val bannerUrl = bannerFeed.url ?: return
        adjustCoverHeight(bannerFeed)
        coverImage.addOnLayoutChangeListener(BannerCoverLayoutHandler(this, bannerFeed))
        val utArgs = HomeTabs.buildQueryParams(tab)
        // `index` and `bannerUrl` go in before `trackParams`, so a key that also appears in the
        // banner's params takes that value.
        utArgs["index"] = position.toString()
        utArgs["bannerUrl"] = bannerUrl
        bannerFeed.trackParams?.let { utArgs.putAll(it) }
        if (!AppHelpers.hasLocalCache(feed.vo)) {
            itemView.markExposure(recycler, "homeBanner_exp") { it.putAll(utArgs) }
        }
        addPendingAction {
            itemView.untrackExposure(recycler)
        }
        recycler.postChildrenVisibilityCheck()
        itemView.setThrottledClickListener(
            BannerClickListener(bannerFeed, feed, this, currentContext, model, utArgs, 0)
        )
        // Boot steps are marked only for banners without a local cache and only until the app
        // reports boot complete. The runnable is posted so it runs after the current pass.
        if (!AppHelpers.hasLocalCache(feed.vo)) {
            if (!currentContext.isAppBootCompleted) {
                recycler.post(IndexTrackRunnable(position, 0, currentContext))
            }
        }
    }

    // Keeps the banner's aspect ratio; falls back to half the width when the size is unknown.
    fun adjustCoverHeight(banner: BannerImage) {
        // A banner of 750×300 in a view 1080 wide gives (300/750)×1080 = 432. An unknown width or
        // height gives 1080/2 = 540.
        val intValue = banner.width ?: 0
        val i = banner.height ?: 0
        val image = coverImage
        val viewWidth = image.width
        // Before layout the view width is 0, so this returns without sizing the view or loading
        // the image.
        if (viewWidth <= 0) return
        val targetHeight = if (intValue > 0 && i > 0) {
            (i.toFloat() / intValue * viewWidth).toInt()
        } else {
            (viewWidth / 2f).toInt()
        }
        // Layout params are reassigned only when the height changes, so an equal height triggers
        // no new layout.
        if (image.height != targetHeight) {
            val layoutParams = image.layoutParams
            layoutParams.height = targetHeight
            image.layoutParams = layoutParams
        }
        image.loadInto(banner.url)
    }
}
