/*
 * Back handler that dismisses with a null result and reports the press consumed.
 */
package com.beldalix.fleamarket.common.web

internal class DismissOnBack(
    private val dismissCallback: (InputInfo?) -> Unit,
):(() -> Boolean){

    override fun invoke():Boolean {
        dismissCallback(null)
        return true
    }
}
