/*
 * Shows a short toast saying the share link copy failed.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class CopyLinkFailureToast(private val act: ShareActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The message comes from the activity's string resources, with the activity as the toast
        // context.
        Toast.makeText(act, act.getString(R.string.share_link_copy_failed_tips), Toast.LENGTH_SHORT).show()
    }
}
