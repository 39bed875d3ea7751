/*
 * Receives picked media lists and, only for a non-empty list, runs an ApplyQueryCollectImages task
 * in the main post model's scope; empty lists are ignored.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.post.MediaPickModel

internal class ApplyQueryAssignPhotosObserver(
    private val mainPostModel: MainPostModel,
    private val multiMediaModel: MediaPickModel,
    private val ctx: Context
) : (List<MediaInfo>) -> Unit {

    override fun invoke(it: List<MediaInfo>) {
        if (it.isNotEmpty()) {
            mainPostModel.runInScope(ApplyQueryCollectImages(multiMediaModel, ctx, it))
        }
    }
}
