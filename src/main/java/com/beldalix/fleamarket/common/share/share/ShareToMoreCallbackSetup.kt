/*
 * Shows a progress dialog and keeps the function it returns in model.callback for the link and
 * failure handlers to invoke later.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.EasyDialog

class ShareToMoreCallbackSetup(
    private val model: ShareModel,
    private val act: ShareActivity
) {
    suspend operator fun invoke() {
        val message = act.getString(R.string.generate_sharing_info)
        model.callback = EasyDialog.showProgress(act, message, true)
    }
}
