/*
 * Builds a log line with the current pool id and the event preview serialized by fastjson.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON

internal class EventPreviewLog(
    private val model: PoolSceneModel,
    private val preview: EventPreview,
) : () -> String {
    override fun invoke(): String = buildString {
        append("Pool: ")
        // Appends "null" while head data is unloaded.
        append(model.headData.value?.poolId)
        append(", Showing event preview: ")
        append(JSON.toJSONString(preview))
    }
}
