/*
 * Lazily builds a log line that dumps, as JSON, a SyncData judged not to belong here.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON

private class AccsNotMyMsgLog(
    private val syncData: SyncData
) : () -> String {
    override fun invoke(): String {
        return "accs received not my msg:${JSON.toJSONString(syncData)}}"
    }
}
