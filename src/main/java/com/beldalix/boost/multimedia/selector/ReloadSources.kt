/*
 * Delegates to refreshSources, the last step after a full 500 query.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity

internal suspend fun MediaSelectorModel.reloadSources(
    act: AppCompatActivity,
) {
    refreshSources(act = act)
}
