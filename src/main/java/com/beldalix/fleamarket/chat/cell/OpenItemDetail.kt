/*
 * Opens the item detail route through the module router, passing the same itemId under both the
 * "itemId" and "id" keys.
 */
package com.beldalix.fleamarket.chat.cell

import app.bridge.openRoute
import com.beldalix.boost.moduleCenter

suspend fun openItemDetail(holder: ItemContentHolder, itemId: Long) {
    val router = moduleCenter(holder.cellEnv.act).router()
    val url = "beldalix://itemDetail"
    router.openRoute(holder.cellEnv.act, url, mapOf("itemId" to itemId, "id" to itemId))
}
