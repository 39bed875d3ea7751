// The server replacement's publish calls, answered as fleamarket/post (SubmitPost.doPost) reads them: the
// signed-in user publishes or edits an item (the request data is the post form's EditItem), which is then
// held in State.items in the fields the feeds list (RecommendItemVO); the answer is that item as a feed lists it (seen).
// item.edit.detail.query answers the edit form (post/main/AfterAttachedFetch) with such an item of the user.
package localserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

private const val PREFIX = "mtop.idle.global.mtop."

fun postApis(g: Gateway) {
    g.register(PREFIX + "publish.item") { c ->
        val item = listed(c, c.state.nextId(), System.currentTimeMillis())
        c.state.items.add(item)
        c.seen(item)
    }

    g.register(PREFIX + "edit.item") { c ->
        val id = c.data.getLong("itemId") ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "itemId is missing")
        val index = c.state.items.indexOfFirst { it.getLong("itemId") == id }
        val old = c.state.items.getOrNull(index)
        if (old == null || old.getLong("userId") != c.user().id) throw ApiError("FAIL_BIZ_ITEM_NOT_FOUND", "no such item of yours: $id")
        listed(c, id, old.getLong("gmtCreate")).also { c.state.items[index] = it }
    }

    // The edit form's prefill: the user's own item, in the form's fields (EditItem).
    g.register(PREFIX + "item.edit.detail.query") { c ->
        val id = c.data.getLong("itemId")
        val item = c.state.items.firstOrNull { it.getLong("itemId") == id && it.getLong("userId") == c.user().id }
            ?: throw ApiError("FAIL_BIZ_ITEM_NOT_FOUND", "no such item of yours: $id")
        val gps = item.getString("gps")?.split(',')
        JSONObject(item.filterKeys { it != "imageInfos" && it != "itemPVPairs" }).fluentPut("cateName", item["catName"])
            .fluentPut("imageInfosJsonArr", JSON.toJSONString(item["imageInfos"] ?: emptyList<Any>()))
            .fluentPut("itemPVPairsJsonArr", item["itemPVPairs"]?.let { JSON.toJSONString(it) })
            .fluentPut("latitude", gps?.first()).fluentPut("longitude", gps?.last())
    }
}

/** The item of the call's form, as the feeds list it. */
private fun listed(c: Call, itemId: Long, created: Long): JSONObject {
    val user = c.user()
    val form = c.data
    val images = form.getString("imageInfosJsonArr")?.let { JSON.parseArray(it) }.orEmpty().map { it as JSONObject }
    val major = images.firstOrNull { it.getBoolean("major") == true } ?: images.firstOrNull()
    val price = form.getLong("reservePrice")
    val pool = form.getString("fishPoolsJsonArr")?.let { JSON.parseArray(it) }?.firstOrNull() as JSONObject?
    return JSONObject(mutableMapOf<String, Any?>(
        "itemId" to itemId, "userId" to user.id,
        "userNick" to (user.profile.getString("displayNick") ?: form.getString("userNick")),
        "userAvatar" to user.profile.getString("avatar"),
        "gmtCreate" to created, "gmtModified" to System.currentTimeMillis(), "status" to 0,
        // The form that posted it (main, pool, notice); the feeds' itemType is a row's kind ("e" an event), not this.
        "clientPublisherType" to form.getString("clientPublisherType"),
        "title" to (form.getString("title") ?: form.getString("description")?.lineSequence()?.firstOrNull()),
        "description" to form.getString("description"),
        "reservePrice" to price, "currency" to form.getString("currency"),
        // Prices travel in cents.
        "displayCurrentPrice" to price?.let { "${form.getString("currency").orEmpty()} ${java.math.BigDecimal(it).movePointLeft(2)}".trim() },
        "free" to form.getBoolean("free"), "noPrice" to (form.getBoolean("noPrice") ?: (price == null)),
        "shipPrice" to form.getLong("shipPrice"), "quantity" to form.getInteger("quantity"),
        "freeShipping" to form.getBoolean("freeShipping"),
        "category" to form.getLong("category"), "catName" to form.getString("cateName"),
        "modelCategory" to form.getLong("modelCategory"),
        "itemPVPairs" to form.getString("itemPVPairsJsonArr")?.let { JSON.parseArray(it) },
        "imageInfos" to images, "mainAbsolutePictUrl" to major?.getString("absolutePictUrl"),
        "mainPictUrl" to major?.getString("absolutePictUrl"),
        "provId" to form.getString("provId"), "provName" to form.getString("provName"),
        "cityId" to form.getString("cityId"), "cityName" to form.getString("cityName"),
        "areaId" to form.getString("areaId"), "areaName" to form.getString("areaName"),
        "placeId" to form.getString("placeId"),
        "gps" to form.getString("latitude")?.let { "$it,${form.getString("longitude")}" },
        // A pool post (or a pool's announcement) names its pool and channel; the pool's feeds list it.
        "poolId" to pool?.getLong("id"), "tabId" to pool?.getLong("tabId"),
        "setAnnouncement" to form.getBoolean("setAnnouncement"),
    ).filterValues { it != null })
}
