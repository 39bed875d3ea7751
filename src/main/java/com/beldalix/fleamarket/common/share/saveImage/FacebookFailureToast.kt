/*
 * Shows a short toast with the social-share failure string on the given activity.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class FacebookFailureToast(private val activity: SaveShareImageActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.run {
            // The activity is used both as the toast's context and as the source of the string
            // inside run.
            Toast.makeText(
                activity, getString(R.string.sns_share_failed), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
