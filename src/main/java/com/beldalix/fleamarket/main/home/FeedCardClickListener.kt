/*
 * Click listener whose kind picks the callback's shape and argument.
 */
package com.beldalix.fleamarket.main.home

import android.view.View

class FeedCardClickListener(
    private val onClick: Function<*>?,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * Kinds 0, 1 and 3 pass null, and kind 2 passes a scrollTo comment map. Other kinds call
     * onClick with no argument if it is non-null. Because the cast is unchecked, a callback of the
     * wrong shape fails only when clicked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (onClick as (Map<String, String>?) -> Unit).invoke(null)
            }
            1 -> {
                (onClick as (Map<String, String>?) -> Unit).invoke(null)
            }
            2 -> {
                (onClick as (Map<String, String>?) -> Unit).invoke(mapOf("scrollTo" to "comment"))
            }
            3 -> {
                (onClick as (Map<String, String>?) -> Unit).invoke(null)
            }
            else -> {
                (onClick as (() -> Unit)?)?.invoke()
            }
        }
    }
}
