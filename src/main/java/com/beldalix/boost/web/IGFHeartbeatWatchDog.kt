package com.beldalix.boost.web

/** The heartbeat requests a page has not answered yet, by tag (see heartbeatReq). */
class IGFHeartbeatWatchDog(val callback: Waiter? = null) {
    val watchers = mutableMapOf<String, TagRecord<Any?>>()

    fun buildKey(tag: String, subTag: String): String = "$tag-$subTag"
}
