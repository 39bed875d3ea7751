/*
 * Coroutine body that shows a short toast made of the saved-picture text followed directly by the
 * saved Uri's string form, with no separator added.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class SavedUriToastCoroutine(private val activity: SaveShareImageActivity, private val savedUri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, activity.getString(R.string.share_savePic_tip) + savedUri, Toast.LENGTH_SHORT).show()
    }
}
