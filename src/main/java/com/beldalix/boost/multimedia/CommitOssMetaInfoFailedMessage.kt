package com.beldalix.boost.multimedia

import com.alibaba.fastjson.JSONArray

/** Builds the log message for objects whose commit failed. */
internal class CommitOssMetaInfoFailedMessage(private val failed: JSONArray?) :
    () -> String {
    override fun invoke(): String {
        // A null list renders as the literal text null after the separator.
        return "confirm failed|\n${failed?.toJSONString()}"
    }
}
