/*
 * Serializable Navigation holding saved recommended feed items and an app version code that
 * defaults to -1.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

class SavedInitialFeeds : Navigation, Serializable {
    var feeds: List<RecommendItemVO>? = null
    var appVersionCode: Long = -1
}
