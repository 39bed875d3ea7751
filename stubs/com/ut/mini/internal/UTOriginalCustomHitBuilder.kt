// Stand-in for the tracking SDK's hit builder for a given page and event id (com.ut.mini.internal).
package com.ut.mini.internal

class UTOriginalCustomHitBuilder(
    private val page: String?, private val eventId: Int, private val arg1: String?, private val arg2: String?,
    private val arg3: String?, private val props: Map<String, String>?,
) {
    fun build(): Map<String, String> = props.orEmpty() + listOf("page" to page, "eventId" to eventId.toString(),
        "arg1" to arg1, "arg2" to arg2, "arg3" to arg3).mapNotNull { (k, v) -> v?.let { k to it } }
}
