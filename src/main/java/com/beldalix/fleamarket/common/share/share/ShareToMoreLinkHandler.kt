/*
 * Runs the stored model.callback on the UI thread when a link arrives; a null callback is skipped.
 */
package com.beldalix.fleamarket.common.share.share

class ShareToMoreLinkHandler(
    private val model: ShareModel
) {
    operator fun invoke(link: String) {
        model.runOnUI { model.callback?.invoke() }
    }
}
