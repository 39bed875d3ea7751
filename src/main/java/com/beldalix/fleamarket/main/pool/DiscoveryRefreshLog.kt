/*
 * Builds the debug line for a discovery head response: a fixed prefix followed by the response
 * serialized with fastjson.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.main.pool.domain.DiscoveryPoolHeadResponse

class DiscoveryRefreshLog(
    private val rsp: DiscoveryPoolHeadResponse
) : () -> String {
    override fun invoke(): String =
        "refresh discovery rsp:" + JSON.toJSONString(rsp)
}
