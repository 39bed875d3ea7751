/*
 * Describes one item video by its id, a picture URL and its width and height.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ItemVideo : Serializable,Navigation {
    var absolutePictUrl : String? = null
    var heightSize : Int? = null

    var videoId : Long? = null
    var widthSize : Int? = null
}
