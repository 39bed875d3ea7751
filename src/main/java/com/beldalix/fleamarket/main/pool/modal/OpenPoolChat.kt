/*
 * Builds a chat link from the owner's id, nick and logo and opens it through openUrl2. The nick
 * and logo are URI-encoded so characters such as spaces or ampersands cannot break the query.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.net.Uri
import android.view.View
import com.beldalix.boost.openUrl2
import com.beldalix.fleamarket.main.pool.PoolDetailItem

/** Opens the chat with the pool owner. */
internal suspend fun openPoolChat(view: View, pool: PoolDetailItem) {
    view.context.openUrl2("beldalix://chat?chatUserB=${pool.detail.poolOwnerId}&userNick=${Uri.encode(pool.detail.poolOwnerNick)}&userAvatar=${Uri.encode(pool.detail.poolOwnerLogo)}")
}
