/*
 * Records a chosen category together with the property values selected for it; every field is
 * nullable.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class SelectedCategoryProperties : Serializable, Navigation {
    var categoryId: Long? = null
    var categoryName: String? = null
    var selectedPropertyValues: List<SelectedPropertyValues>? = null
}
