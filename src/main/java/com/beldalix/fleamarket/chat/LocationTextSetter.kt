/*
 * Shows the location text when it is non-empty. Otherwise it hides the view with GONE, so it takes
 * no layout space. Null counts as empty.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.TextView

class LocationTextSetter(private val location: TextView) : (String?) -> Unit {

    override fun invoke(it: String?) {
        if (!it.isNullOrEmpty()) {
            location.text = it
            location.visibility = View.VISIBLE
        } else {
            location.visibility = View.GONE
        }
    }
}
