/*
 * Coroutine body that shows a short share-error toast. ShareErrorHandler launches it in the
 * activity's lifecycleScope.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class ShowSharedFailToast(private val activity: SaveShareImageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, activity.getString(R.string.share_errorTip), Toast.LENGTH_SHORT).show()
    }
}
