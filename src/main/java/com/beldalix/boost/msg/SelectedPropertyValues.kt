/*
 * Flat record pairing one property's id and name with one selected value's id and name.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class SelectedPropertyValues : Serializable, Navigation {
    var propertyId: Long? = null
    var propertyName: String? = null
    var valueId: Long? = null
    var valueName: String? = null
}
