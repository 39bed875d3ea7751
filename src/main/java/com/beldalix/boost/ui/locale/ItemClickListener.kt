/*
 * Resolves a promise with an option's value and its position when that option's view is clicked.
 */
package com.beldalix.boost.ui.locale

import android.view.View
import com.beldalix.boost.ui.IndexedValue2
import com.beldalix.boost.ui.Promise
import com.beldalix.boost.ui.SelectableValue

/** 选项点击监听：把选项的值与其下标交给 [promise]。 */
class ItemClickListener(
    val promise: Promise,
    val item: SelectableValue,
    val index: Int,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each click resolves the same promise with the same pair.
        promise.resolve(IndexedValue2(item.value, index))
    }
}
