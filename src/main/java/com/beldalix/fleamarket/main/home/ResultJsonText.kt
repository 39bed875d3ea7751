/*
 * Renders a routing result's value as JSON text for the debug log, or "N/N" when the value is
 * null.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.Result2

internal class ResultJsonText(
    private val rlt: Result2
) : () -> String {
    override fun invoke(): String {
        return rlt.value?.let { value ->
            JSON.toJSONString(value)
        } ?: "N/N"
    }
}
