/*
 * Function object that shows holder.x when passed true and hides it otherwise.
 */
package com.beldalix.fleamarket.main.msg

import android.view.View

internal class BindVisibilityLambda(private val holder: MsgNotificationWebViewHolder) : (Boolean) -> Unit{
    override fun invoke(it: Boolean) {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        holder.x.visibility = if(it) View.VISIBLE else View.GONE
    }
}
