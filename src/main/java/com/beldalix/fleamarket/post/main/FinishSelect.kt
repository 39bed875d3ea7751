/*
 * Handles the return from the media picker. A non-null selection goes to the media model, then the
 * shown scene is set back to Edit on the main thread.
 */
package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.post.PostScene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 选择器回到编辑页：收集选择结果 -> 回到编辑场景 */
suspend fun MainPostModel.finishSelect(
    selected: List<MediaInfo>?, act: AppCompatActivity
) {
    selected?.let { getMediaModel()?.collectImageResults(it) }
    withContext(Dispatchers.Main) {
        shownUnit.value = PostScene.Edit
    }
}
