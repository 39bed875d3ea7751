/*
 * Supplies the log text for a detail route result: its value as JSON, or "N/N" when the value is
 * null.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.Result2

/**
 * 绑定路由结果日志
 */
class BindRouteDetailResult(private val rlt: Result2) : () -> String {
    override fun invoke(): String {
        return rlt.getValue()?.let { JSON.toJSONString(it) } ?: "N/N"
    }
}
