// The server replacement's share calls: growth.share.info turns what the app shares (an item, a link, a
// pool) into a share link for the chosen channel, and keeps each one it hands out.
package localserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

fun shareApis(g: Gateway) {
    g.register("mtop.idle.global.growth.share.info") { c ->
        val share = JSONObject(mapOf(
            "scene" to c.string("scene"), "channel" to c.string("channel"), "targetLink" to c.string("targetLink"),
            "args" to (c.data.getString("args")?.let { JSON.parseObject(it) } ?: JSONObject()),
            "sharer" to runCatching { c.user().id }.getOrNull()))
        c.state.shares.add(share)
        val query = share.getJSONObject("args").entries.joinToString("") { "&${it.key}=${it.value}" }
        JSONObject(mapOf("url" to "http://${c.headers["host"]}/s/${c.state.shares.size - 1}?channel=${share["channel"]}$query"))
    }
}
