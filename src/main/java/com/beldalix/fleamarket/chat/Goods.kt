/*
 * Holds the fields of one goods listing and builds instances from fastjson input, which can be
 * either a parsed JSONObject or a JSON string.
 */
package com.beldalix.fleamarket.chat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class Goods(data: JSONObject? = null) : ItemLike(data), Serializable  {
    var id: String? = null
    var title: String? = null
    var condition: String? = null
    var mainPic: String? = null
    var desc: String? = null
    var free: Boolean = false
    var noPrice: Boolean = false
    var userId: String? = null
    var itemType: String? = null    // 物品类型
    /**
     * Nullable, unlike free and noPrice, so an unset value is kept apart from false.
     */
    var supportTrade: Boolean? = null
    var freeShipping: Boolean? = null
    var images: List<GoodsImg>? = null

    var displayCurrentPrice: String? = null // 当前价格
    var displayPreviousPrice: String? = null    // 原价
    var displayShipPrice: String? = null    // 邮费

    companion object {
        /**
         * Only JSONObject and String inputs produce a Goods; any other type returns null.
         */
        fun parse(data: Any): Goods? {
            val json = when (data) {
                is JSONObject -> data
                is String -> JSON.parseObject(data)
                else -> return null
            }
            // The JSON goes only to the constructor, which passes it to ItemLike.
            return Goods(json)
        }
    }
}
