// The server replacement's home calls, answered as fleamarket/main/home/HomeNetwork reads them: the tabs,
// and per tab the published items, newest first, 20 a page ("all" lists every item, another tab the
// items of that category name).
package localserver

import com.alibaba.fastjson.JSONObject

private const val PREFIX = "mtop.idle.global.mtop.recommend."
private const val PAGE_SIZE = 20

fun homeApis(g: Gateway) {
    g.register(PREFIX + "home.head") { c -> JSONObject(mapOf("homeHeadList" to c.state.homeTabs)) }

    g.register(PREFIX + "home.feeds") { c ->
        val tab = c.data.getString("tabCode") ?: "all"
        val page = (c.data.getInteger("pageNumber") ?: 1).coerceAtLeast(1)
        val listed = c.state.items.asReversed().filter { tab == "all" || it.getString("catName") == tab }
        val shown = listed.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
        JSONObject(mapOf("items" to shown.map { JSONObject(mapOf("data" to c.seen(it))) }, "next" to (listed.size > page * PAGE_SIZE)))
    }
}
