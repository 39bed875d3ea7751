/*
 * Models a named property whose values may each nest further PropertyItem lists.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PropertyItem: Serializable, Navigation {
    var propertyId: Long? = null

    var propertyName: String? = null

    var values: List<PropertyValueItem>? = null
}
