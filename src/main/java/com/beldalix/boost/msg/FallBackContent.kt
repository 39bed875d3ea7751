/*
 * Serializable model of fallback content: an image with its width and height, text, a click URL
 * and a display flag. All of these are nullable and start as null.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class FallBackContent : Serializable, Navigation {

    /**
     * 图片
     */
    var image: String? = null

    /**
     * 文本
     */
    var text: String? = null

    /**
     * 点击事件
     */
    var url: String? = null

    /**
     * 图片的宽度
     */
    var imageWidth: Int? = null

    /**
     * 图片的高度
     */
    var imageHeight: Int? = null

    /**
     * 是否显示
     */
    var display: Boolean? = null

}
