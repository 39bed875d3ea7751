/*
 * Pairs a property's id and text with a chosen value's id, text and alias text for one item.
 */
package com.beldalix.fleamarket.dto

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ItemPV : Serializable,Navigation {
    var propertyId: Long? = null
    var propertyText: String? = null
    var valueAliasText: String? = null
    var valueId: Long? = null
    var valueText: String? = null
}
