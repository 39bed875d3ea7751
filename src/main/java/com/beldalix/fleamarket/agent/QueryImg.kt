/*
 * Serializable holder of an image's width, height and file id, all optional.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

class QueryImg: Serializable, Navigation {
    var width: Int? = null
    var height: Int? = null
    var fileId: String? = null
}
