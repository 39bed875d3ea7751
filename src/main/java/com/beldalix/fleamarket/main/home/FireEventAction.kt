/*
 * Function object that fires the stored event name and payload on whichever CoreWebView it is
 * given.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.web.CoreWebView

class FireEventAction(
    val eventName: String,
    val payload: String
) : (CoreWebView) -> Unit {
    override operator fun invoke(it: CoreWebView) {
        it.fireEvent(eventName, payload)
    }
}
