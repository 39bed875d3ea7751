/*
 * Callback for album source changes. It rebuilds thisApply from images, videos, recent and the new
 * album value, in that order.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.core.util.MainThreadMediator

/**
 * 相册源变化时的回调：合并图片、视频、最近、相册四个源（按 id 去重）并更新全部媒体
 */
internal class AllMediasFromAlbum(
    private val thisApply: MainThreadMediator<Any?>,
    private val model: MediaSelectorModel
) : (List<MediaInfo>?) -> Unit {
    override fun invoke(result: List<MediaInfo>?) {
        val allMedias = mutableListOf<MediaInfo>()
        val images = model.imagesSource.value
        images?.let { allMedias.addAll(it) }
        val videos = model.videosSource.value
        videos?.let { allMedias.addAll(it) }
        val recent = model.recentSource.value
        recent?.let { allMedias.addAll(it) }
        // The album slot takes the passed result, not model.albumSource.
        result?.let { allMedias.addAll(it) }
        // distinctBy keeps the first item per id, so an image beats an album entry with the same
        // id. Null sources add nothing, and if every source is null the result is an empty list.
        val uniqueMedias = allMedias.distinctBy { it.id }
        thisApply.value = uniqueMedias
    }
}
