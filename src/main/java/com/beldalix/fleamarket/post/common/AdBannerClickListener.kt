/*
 * Handles the two clicks on an AdBanner by mode: 0 records a postTopBanner click and, only when
 * nextLink is non-null, runs AdBannerOpenLinkTask in the unit model's scope; any other mode
 * records a close and hides the banner with GONE.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import com.beldalix.boost.base.trackClick

class AdBannerClickListener(
    private val banner: AdBanner,
    private val data: AdBannerDO,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                banner.trackClick("postTopBanner", AdBannerTopClickTrack(data))
                data.nextLink?.let { link ->
                    banner.unitModel.runInScope(
                        AdBannerOpenLinkTask(banner, link)
                    )
                }
            }
            else -> {
                banner.trackClick("postTopBannerClose", AdBannerCloseTrack(data))
                banner.visibility = View.GONE
            }
        }
    }
}
