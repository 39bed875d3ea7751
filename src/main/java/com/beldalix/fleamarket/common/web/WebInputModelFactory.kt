/*
 * Returns the WebInputModel held by the view as ViewModelStoreOwner, so repeated calls on the same
 * owner give the same instance.
 */
package com.beldalix.fleamarket.common.web

import androidx.lifecycle.ViewModelProvider

/**
 * Function: WebInputModelFactory
 */
internal class WebInputModelFactory(private val view: WebInputView) : () -> WebInputModel {

    override fun invoke(): WebInputModel {
        val vmp = ViewModelProvider(view)
        return vmp[WebInputModel::class]
    }
}
