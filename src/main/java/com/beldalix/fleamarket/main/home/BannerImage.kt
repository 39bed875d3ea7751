/*
 * Serializable banner data with an optional image size, url, next link and tracking parameters,
 * all null by default.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import java.io.Serializable

class BannerImage : Serializable, Navigation {
    var width: Int? = null

    var height: Int? = null

    var url: String? = null

    var nextLink: String? = null

    var trackParams: Map<String, String>? = null
}
