/*
 * Plain serializable data holder for one item picture: whether it is the main image, its absolute
 * address, and its pixel size.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ItemImage : Serializable, Navigation {
    /**
     * 是否主图
     */
    var major: Boolean? = null

    /**
     * 图片的绝对链接
     */
    var absolutePictUrl: String? = null

    /**
     * 图片的宽度
     */
    var widthSize: Int? = null

    /**
     * 图片的高度
     */
    var heightSize: Int? = null
}
