/*
 * Triggers one more source reload when the query capped at 500 returned a full list.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo
import kotlin.Pair

internal suspend fun MediaSelectorModel.reloadIfFull500(
    pair: Pair<List<MediaInfo>?, List<MediaInfo>?>,
    act: AppCompatActivity,
) {
    // Null lists never count as full.
    if (pair.first?.size == 500 || pair.second?.size == 500) {
        //返回数量达到 500 时，再次查询一次
        runInScope { reloadSources(act) }
    }
}
