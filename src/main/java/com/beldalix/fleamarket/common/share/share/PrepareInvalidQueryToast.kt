/*
 * Shows a short toast saying the share query is invalid, then finishes the activity so the page
 * closes.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast

class PrepareInvalidQueryToast(private val activity: ShareActivity) : () -> Unit {
    override fun invoke() {
        Toast.makeText(activity, activity.getString(R.string.goofish_share_query_invalid), Toast.LENGTH_SHORT).show()
        activity.finish()
    }
}
