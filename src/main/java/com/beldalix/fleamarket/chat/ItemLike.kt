/*
 * Sealed base type for items, serializable and a Navigation, optionally holding a raw JSONObject.
 */
package com.beldalix.fleamarket.chat

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.base.Navigation
import java.io.Serializable

sealed class ItemLike(val data: JSONObject? = null) : Serializable, Navigation {
    companion object
}
