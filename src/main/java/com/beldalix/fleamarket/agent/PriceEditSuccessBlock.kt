/*
 * Puts the edited price under "result" as a JSON object, round-tripped through JSON. A null result
 * writes an empty object.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSON

internal class PriceEditSuccessBlock(
    private val result: PriceEdit?,
) : (MutableMap<String, Any>) -> Unit {
    override fun invoke(success: MutableMap<String, Any>) {
        success["result"] = JSON.parseObject(JSON.toJSONString(result ?: mapOf<String, Any>()))
    }
}
