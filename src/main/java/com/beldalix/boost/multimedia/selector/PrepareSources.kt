/*
 * Prepares the selector: it refreshes recents on the UI, queries up to 40 medias, picks a default
 * filter, then updates the permission status on Main.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// prepareSources：协调所有数据源的准备工作
internal suspend fun MediaSelectorModel.prepareSources(
    act: AppCompatActivity,
    imageNeed: Boolean,
    videoNeed: Boolean,
) {
    runOnUI { refreshRecentOnUi(act) }
    refreshSourceMedias(act = act, maxCount = 40) { pair ->
        reloadIfFull40(pair, act)
    }
    DebugLogger.log("MediaSelectRender", "queryMediasDone")
    // With no images and no videos, loading is ended here.
    if (imagesSource.value.isNullOrEmpty() && videosSource.value.isNullOrEmpty()) {
        withContext(Dispatchers.Main) { showFilterLoaded() }
    }
    // Images is the fallback, also when neither need is set.
    if (imageNeed && videoNeed) {
        setSelectFilter(allImagesAndVideosStr)
    } else if (videoNeed) {
        setSelectFilter(allVideosStr)
    } else {
        setSelectFilter(allImagesStr)
    }
    withContext(Dispatchers.Main) { updatePermission(act) }
}
