/*
 * Shows a short toast saying the Facebook share failed, and leaves the activity open.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast

class FacebookShareFailedToast(private val activity: ShareActivity) {
    fun run() {
        Toast.makeText(activity, activity.getString(R.string.goofish_share_failed), Toast.LENGTH_SHORT).show()
    }
}
