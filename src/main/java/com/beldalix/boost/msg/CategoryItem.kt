/*
 * Mutable, serializable category record whose fields are all nullable, usable as a navigation
 * target.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class CategoryItem : Serializable, Navigation {
    var categoryId: Long? = null
    var categoryName: String? = null
    var propertyValues: List<PropertyItem>? = null
}
