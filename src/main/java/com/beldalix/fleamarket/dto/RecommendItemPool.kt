/*
 * Holds a recommended pool by its id, name and logo, with the id and name of its tab.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class RecommendItemPool : Navigation, Serializable {
    var id: Long? = null
    var logo: String? = null
    var name: String? = null
    var tabId: Long? = null
    var tabName: String? = null
}
