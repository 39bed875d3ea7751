/*
 * Handles a tap on a home banner. It acts only when `type` is 0: it casts the arguments, stops if
 * the banner has no next link, and sends a "homeBanner_clk" click event carrying the bound
 * tracking params unless the feed has a local cache. It then opens the link through the home
 * model's `runInScope`.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.View
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.openLink
import com.beldalix.boost.base.trackClicked
import app.common.AppHelpers

/**
 * The arguments are untyped and `type` decides their casts. 0 is a home banner click (the
 * invitation-code kind is pool/modal/InvCodeConfirmClickListener). A wrong combination throws
 * ClassCastException.
 */
class BannerClickListener(val banner: Any, val feed: Any, val holder: Any, val context: Any, val model: Any, val utArgs: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val bannerImage = banner as BannerImage
                val feedVO = feed as HomeFeedVO
                val item = holder as HomeBannerHolder
                val hostContext = context as Context
                val homeModel = model as HomeModel
                val cover = utArgs as Map<String, String>
                // With no next link the click does nothing at all: no tracking and no navigation.
                val link = bannerImage.nextLink ?: return
                // Uses the same local-cache check as the exposure in HomeBannerHolder, so cached
                // banners send neither exposure nor click events.
                if (!AppHelpers.hasLocalCache(feedVO.vo)) {
                    val tracker = item.itemView.getPageTracker()
                    if (tracker != null) {
                        tracker.trackClicked(hostContext, "homeBanner_clk") {
                            it.putAll(cover)
                        }
                    }
                }
                homeModel.runInScope {
                    openLink(hostContext, link)
                }
            }
        }
    }
}
