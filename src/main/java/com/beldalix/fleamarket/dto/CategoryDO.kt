/*
 * Holds one suggested category: its name and id, a score, the name of the algorithm behind it, and
 * nested properties that each carry selectable values.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class CategoryDO : Serializable,Navigation {
    var algorithmName : String? = null
    var categoryId : Long? = null
    var categoryName : String? = null

    var propertyValues : List<CategoryPropertyDO>? = null
    var score : Double? = null
}
