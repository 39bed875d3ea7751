/*
 * Serializable navigation query that carries optional route data for the main screen.
 */
package com.beldalix.fleamarket.main

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MainRouteQuery : Serializable, Navigation {
    /** "我的"(Mine) 页面要加载的地址。 */
    var mineUrl: String? = null
}
