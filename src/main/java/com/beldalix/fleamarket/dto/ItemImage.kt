/*
 * Describes one item picture by its URL and pixel width and height, with a nullable major flag.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ItemImage : Serializable,Navigation {
    var absolutePictUrl : String? = null
    var heightSize : Int? = null
    var major : Boolean? = null
    var widthSize : Int? = null
}
