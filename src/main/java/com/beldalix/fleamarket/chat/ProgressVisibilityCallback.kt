/*
 * Shows the progress view while the observed value is null and hides it once any value arrives,
 * even an empty string.
 */
package com.beldalix.fleamarket.chat

import android.view.View

class ProgressVisibilityCallback(private val progress: View) : (String?) -> Unit {

    override fun invoke(it: String?) {
        if (it == null) {
            progress.visibility = View.VISIBLE
        } else {
            progress.visibility = View.GONE
        }
    }
}
