/*
 * Lazily builds a log line with the SyncData hash code as an Id plus its full JSON.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON

private class AccsReceivedLog(
    private val syncData: SyncData
) : () -> String {
    override fun invoke(): String {
        return "Id:${syncData.hashCode()} data:${JSON.toJSONString(syncData)}}"
    }
}
