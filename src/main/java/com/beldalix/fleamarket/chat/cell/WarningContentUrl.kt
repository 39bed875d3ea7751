/*
 * Opens url via openUrl2 using the warning holder's activity; as a suspend function it needs a
 * coroutine.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.openUrl2

internal suspend fun openWarningContentUrl(holder: WarningContentHolder, url: String) {
    val appCompatActivity = holder.cellEnv.act
    openUrl2(appCompatActivity, url)
}
