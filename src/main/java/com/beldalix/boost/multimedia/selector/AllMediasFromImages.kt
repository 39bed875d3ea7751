/*
 * Callback for image source changes. It rebuilds thisApply from the new images, then videos,
 * recent and album.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.core.util.MainThreadMediator

/**
 * 图片源变化时的回调：合并图片、视频、最近、相册四个源（按 id 去重）并更新全部媒体
 */
internal class AllMediasFromImages(
    private val thisApply: MainThreadMediator<Any?>,
    private val model: MediaSelectorModel
) : (List<MediaInfo>?) -> Unit {
    override fun invoke(result: List<MediaInfo>?) {
        val allMedias = mutableListOf<MediaInfo>()
        // The images come from result rather than model.imagesSource, and they go first.
        result?.let { allMedias.addAll(it) }
        val videos = model.videosSource.value
        videos?.let { allMedias.addAll(it) }
        val recent = model.recentSource.value
        recent?.let { allMedias.addAll(it) }
        val album = model.albumSource.value
        album?.let { allMedias.addAll(it) }
        // Because images lead, an image entry beats any video, recent or album entry with the same
        // id. Null sources are skipped, so all nulls give an empty list.
        val uniqueMedias = allMedias.distinctBy { it.id }
        thisApply.value = uniqueMedias
    }
}
