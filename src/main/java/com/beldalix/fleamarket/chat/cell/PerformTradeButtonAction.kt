/*
 * Opens the built URI by passing its string form to open2.
 */
package com.beldalix.fleamarket.chat.cell

import android.app.Activity
import android.net.Uri
import com.beldalix.boost.open2

internal suspend fun performTradeButton(
    act: Activity,
    builder: Uri.Builder
) {
    act.open2(builder.toString())
}
