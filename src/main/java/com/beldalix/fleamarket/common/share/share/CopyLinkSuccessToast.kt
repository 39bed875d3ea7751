/*
 * Shows a short toast saying the share link copy succeeded.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class CopyLinkSuccessToast(private val act: ShareActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // CopyToClipboardAction hands this to model.runOnUI after the clipboard write.
        Toast.makeText(act, act.getString(R.string.share_link_copy_success), Toast.LENGTH_SHORT).show()
    }
}
