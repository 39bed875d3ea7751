/*
 * Serializable model of a font size: one shared size plus separate sizes for Android, iOS and H5,
 * each nullable and null by default.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class FontSize : Serializable, Navigation {

    /**
     * 统一字大小
     */
    var size: Int? = null

    /**
     * android端字大小
     */
    var androidSize: Int? = null

    /**
     * ios端字大小
     */
    var iosSize: Int? = null

    /**
     * h5端字大小
     */
    var h5Size: Int? = null

}
