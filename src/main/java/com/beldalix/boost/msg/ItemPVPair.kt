/*
 * Serializable data holder for one item property paired with one value, carrying ids and display
 * texts for both, plus an alias for the value.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ItemPVPair : Serializable, Navigation {
    /**
     * 属性Id
     */
    var propertyId: Long? = null

    /**
     * 属性名称
     */
    var propertyText: String? = null

    /**
     * 属性的值Id
     */
    var valueId: Long? = null

    /**
     * 属性的值名字
     */
    var valueText: String? = null

    /**
     * 属性的值别名
     */
    var valueAliasText: String? = null
}
