/*
 * Serializable order data on top of ItemLike, which receives the optional JSON; every field here
 * starts null.
 */
package com.beldalix.fleamarket.chat

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.msg.TradeButton
import java.io.Serializable

class Order(data: JSONObject? = null) : ItemLike(data), Serializable {
    var title: String? = null
    var bizOrderId: Long? = null
    var description: String? = null
    var orderStatusTitle: String? = null
    var itemDesc: String? = null
    var itemTitle: String? = null
    var itemMainPic: String? = null
    var displayPrice: String? = null
    var buttonList: List<TradeButton>? = null

    /**
     * Being empty, the companion exists only so extensions can be declared on Order.Companion.
     */
    companion object
}
