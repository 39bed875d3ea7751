/*
 * Repeats the media query with a 500 cap, and passes the results to reloadIfFull500.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity

internal suspend fun MediaSelectorModel.refreshWith500(
    act: AppCompatActivity,
) {
    refreshSourceMedias(
        act = act,
        maxCount = 500,
        onComplete = { pair ->
            reloadIfFull500(pair, act)
        },
    )
}
