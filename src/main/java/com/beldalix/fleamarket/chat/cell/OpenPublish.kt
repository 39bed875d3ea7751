/*
 * Opens the publish route, passing the EditItem serialized to a JSON string by fastjson under the
 * single "createDTO" key.
 */
package com.beldalix.fleamarket.chat.cell

import app.bridge.openRoute
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.dto.EditItem

suspend fun openPublish(holder: ItemPublishContentHolder, dto:EditItem) {
    val router = moduleCenter(holder.cellEnv.act).router()
    val url = "beldalix://publish"
    router.openRoute(holder.cellEnv.act, url, mapOf("createDTO" to JSON.toJSONString(dto)))
}
