/*
 * Holds one selectable property value by id and name, with a leaf flag.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PropertyValueDO : Serializable,Navigation {
    var leaf : Boolean? = null
    var valueId : Long? = null
    var valueName : String? = null
}
