/*
 * After a capture, puts media at the head of recentSource and toggles its selection. It then
 * rebuilds the filters and reapplies the current filter key.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 拍照后将新媒体放到最近列表前面并切换选中，然后刷新筛选
 */
internal class TakePictureTask(
    private val model: MediaSelectorModel,
    private val media: MediaInfo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val newRecent = mutableListOf<MediaInfo>()
        newRecent.add(media)
        model.recentSource.value?.let { newRecent.addAll(it) }
        model.recentSource.value = newRecent
        model.toggleSelect(media)
        // Filters are refreshed before the key is reapplied, so the selection filter acts on the
        // rebuilt filters. The key is reapplied only when one is set.
        model.refreshFilters()
        model.selectFilterKey.value?.let { model.setSelectFilter(it) }
    }
}
