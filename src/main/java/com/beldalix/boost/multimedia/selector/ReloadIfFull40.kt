/*
 * Escalates to a query capped at 500 when the query capped at 40 came back full.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo
import kotlin.Pair

internal suspend fun MediaSelectorModel.reloadIfFull40(
    pair: Pair<List<MediaInfo>?, List<MediaInfo>?>,
    act: AppCompatActivity,
) {
    // Either list at exactly 40 triggers it, and null lists never match.
    if (pair.first?.size == 40 || pair.second?.size == 40) {
        //返回数量达到 40 时，以 500 为上限再次查询 40->500
        runInScope { refreshWith500(act) }
    }
}
