/*
 * Holds one country's data, built directly or from a fastjson object by reading six string keys.
 */
package com.beldalix.core.util

import com.alibaba.fastjson.JSONObject

data class Country(
    val code: String,
    val name: String,
    val icon: String,
    val phoneCode: String,
    val langCode: String,
    val currencyCode: String
) {
    /**
     * A missing key reads as null, which the non-null String parameters reject.
     */
    constructor(json: JSONObject) : this(
        json.getString("code"),
        json.getString("name"),
        json.getString("icon"),
        json.getString("phoneCode"),
        json.getString("langCode"),
        json.getString("currencyCode")
    )
}
