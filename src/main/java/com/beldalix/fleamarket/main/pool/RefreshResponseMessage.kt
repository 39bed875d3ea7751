/*
 * Builds a log message from the whole response serialized with fastjson, only when invoked.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.main.pool.domain.UserJoinedPoolListResponse

class RefreshResponseMessage(
    private val rsp: UserJoinedPoolListResponse,
) : () -> String {
    override fun invoke(): String = "refreshPools rsp:${JSON.toJSONString(rsp)}"
}
