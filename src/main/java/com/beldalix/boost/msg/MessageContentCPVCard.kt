/*
 * Carries the category properties offered on a card together with the properties currently
 * selected.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentCPVCard : Serializable, Navigation {
    var categoryProperties: List<CategoryItem>? = null
    var selectedCategoryProperties: SelectedCategoryProperties? = null
}
