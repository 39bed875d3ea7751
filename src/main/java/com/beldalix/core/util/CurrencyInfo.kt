package com.beldalix.core.util

import com.alibaba.fastjson.JSONObject

class CurrencyInfo(json: JSONObject) {
    val code: String = json.getString("code")

    init {
        // name and icon must be present even though they are not kept
        val name: String = json.getString("name")
        val icon: String = json.getString("icon")
    }

    val symbol: String = json.getString("symbol")
    /**
     * getIntValue gives 0 when the key is missing rather than throwing.
     */
    val fractionDigits: Int = json.getIntValue("fractionDigits")
}
