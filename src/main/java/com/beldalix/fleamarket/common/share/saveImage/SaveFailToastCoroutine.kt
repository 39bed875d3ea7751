/*
 * Coroutine body showing a short save-failed toast. It must run on the main dispatcher, because
 * Toast.makeText needs a thread with a Looper.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class SaveFailToastCoroutine(private val activity: SaveShareImageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, activity.getString(R.string.share_savePic_fail_tip), Toast.LENGTH_SHORT).show()
    }
}
