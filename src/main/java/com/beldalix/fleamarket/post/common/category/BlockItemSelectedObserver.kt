/*
 * Restyles one category item whenever the shared selection value changes. The item equal to that
 * value is marked selected in the node tree and highlighted. Any other value, null included,
 * unmarks it and applies the unselected style, and for Category-type nodes also resets its
 * selection in the model.
 */
package com.beldalix.fleamarket.post.common.category

import android.graphics.Color
import android.util.TypedValue
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout

class BlockItemSelectedObserver (
    private val item: CategoryNode,
    private val category: Category,
    private val itemView : IGFrameLayout,
    private val itemText : IGFText,
) : (CategoryNode?) -> Unit {

    override fun invoke(it: CategoryNode?) {

        if (it == item) {
            category.updateSelection(item, true)
            itemView.setBackgroundResource(R.drawable.bg_category_selected)
            itemText.setTextAppearance(R.style.tertiaryH6)
            // The size is set after the text appearance, so 15 sp overrides whatever size the
            // style carries.
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            itemText.setTextColor(Color.BLACK)
        } else {
            category.updateSelection(item, false)

            itemView.setBackgroundResource(R.drawable.bg_category_unselect)
            if (item.nodeType == NodeType.Category) {
                category.unitModel.resetSelected(item)
            }
            itemText.setTextAppearance(R.style.tertiaryH6_level2)
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            itemText.setTextColor(Color.BLACK)
        }

    }
}
