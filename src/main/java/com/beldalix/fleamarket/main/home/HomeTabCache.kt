/*
 * Serializable holder for a tab list and an app version code that defaults to -1.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import java.io.Serializable

class HomeTabCache : Serializable, Navigation {
    var tabs: List<HomeTabDO>? = null
    var appVersionCode: Long = -1L
}
