/*
 * Describes one property of a suggested category, with its score, algorithm name, a leaf flag and
 * the list of values it offers.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class CategoryPropertyDO : Serializable,Navigation {
    var algorithmName : String? = null
    var leaf : Boolean? = null
    var propertyId : Long? = null
    var propertyName : String? = null
    var score : Double? = null

    var values : List<PropertyValueDO>? = null
}
