/*
 * Shows a short toast with the generic failure string on the given activity.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class ShareTokenFailureToast(private val activity: SaveShareImageActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This local helper reads the string from the activity's resources when the toast is
        // built.
        fun activityString() = activity.getString(R.string.generic_failure)
        activity.run { Toast.makeText(activity, activityString(), Toast.LENGTH_SHORT).show() }
    }
}
