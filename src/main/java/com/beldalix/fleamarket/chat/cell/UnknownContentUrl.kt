/*
 * Opens url via openUrl2 with the holder's activity; as a suspend function it must run in a
 * coroutine.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.openUrl2

internal suspend fun openUnknownContentUrl(holder: UnknownContentHolder, url: String) {
    val appCompatActivity = holder.cellEnv.getAct()
    openUrl2(appCompatActivity, url)
}
