/*
 * Image reference by file id and url, with width, height and type stored as ints that default to
 * 0.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentImage : Serializable, Navigation {
    var fileId: String? = null
    var height: Int = 0
    var type: Int = 0
    var url: String? = null
    var width: Int = 0
}
