/*
 * Error handler that ignores the throwable and dismisses with a null result.
 */
package com.beldalix.fleamarket.common.web

internal class DismissOnError(
    private val dismissCallback: (InputInfo?) -> Unit,
):((Throwable?) -> Unit){

    override fun invoke(th: Throwable?) {
        dismissCallback(null)
    }
}
