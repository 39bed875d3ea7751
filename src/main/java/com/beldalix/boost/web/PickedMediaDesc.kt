/*
 * Mutable, serializable result of picking media. success starts false, and height, width, url and
 * fileId start null.
 */
package com.beldalix.boost.web

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PickedMediaDesc : Serializable, Navigation {
    var success: Boolean? = false
    var height: Int? = null
    var width: Int? = null
    var url: String? = null
    var fileId: String? = null


}
