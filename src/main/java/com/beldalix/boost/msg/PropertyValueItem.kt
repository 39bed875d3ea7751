/*
 * One value of a property; propertyValues nests child properties, and leaf defaults to false.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PropertyValueItem : Serializable, Navigation {
    var valueId: Long? = null
    var valueName: String? = null
    var propertyValues: List<PropertyItem>? = null
    var leaf: Boolean = false
}
