/*
 * Describes one goods picture by URL, major flag and size; both sizes stay Int.MIN_VALUE until
 * assigned.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.base.Navigation
import java.io.Serializable

class GoodsImg : Serializable, Navigation {
    var absolutePictUrl: String? = null
    var major: Boolean = false
    var heightSize: Int = Int.MIN_VALUE
    var widthSize: Int = Int.MIN_VALUE
}
