/*
 * Routes a click by kind: kind 0 enters the Category payload, and any other kind invokes the
 * payload function with true.
 */
package com.beldalix.fleamarket.post.common.category

import android.view.View

internal class CategoryClickListener(val payload: Any, val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                Category.handleEnter(payload as Category)
            }
            else -> {
                (payload as (Boolean) -> Unit).invoke(true)
            }
        }
    }
}
