/*
 * Opens a warning link through the holder's activity; this suspends, so it must be called from a
 * coroutine.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.openUrl2

internal suspend fun openWarningUrl(holder: CommonWarningContentHolder, url: String) {
    holder.cellEnv.act.openUrl2(url)
}
