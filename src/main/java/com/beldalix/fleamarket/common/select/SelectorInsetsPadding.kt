/*
 * Applies received window insets as padding on the fragment's media selector view; null insets
 * leave the padding unchanged.
 */
package com.beldalix.fleamarket.common.select

import androidx.core.graphics.Insets

internal class SelectorInsetsPadding(
    private val fragment: CommonSelectFragment,
) : (Insets?) -> Unit {

    override fun invoke(it: Insets?) {
        it?.apply {
            fragment.mediaSelectorView.setPadding(left, top, right, bottom)
        }
    }
}
