package com.beldalix.fleamarket.common.select

import ui.EdgePadding

internal class CommonSelectFragmentOnCreateView1(
    private val fragment: CommonSelectFragment,
) : (EdgePadding?) -> Unit {

    override fun invoke(it: EdgePadding?) {
        // A null padding leaves the selector's current padding as it is.
        it?.apply {
            fragment.mediaSelectorView.setPadding(left, top, right, bottom)
        }
    }
}
