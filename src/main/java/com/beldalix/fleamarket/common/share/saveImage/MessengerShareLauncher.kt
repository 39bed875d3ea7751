/*
 * No-argument action that starts MessengerShareCoroutine in the activity's lifecycleScope, so the
 * share work is cancelled when the activity is destroyed.
 */
package com.beldalix.fleamarket.common.share.saveImage

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.share.SharePayload

internal class MessengerShareLauncher(private val activity: SaveShareImageActivity, private val shareInfo: SharePayload) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch(block = MessengerShareCoroutine(activity, shareInfo))
    }
}
