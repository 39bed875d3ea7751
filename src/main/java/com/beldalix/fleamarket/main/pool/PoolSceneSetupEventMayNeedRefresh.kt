/*
 * Parses a broadcast JSON payload for a pool id and, when it names the pool currently shown,
 * launches an event-tab refresh in the model's scope.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

internal class PoolSceneSetupEventMayNeedRefresh(
    private val model: PoolSceneModel,
    private val scene: PoolScene,
) :
    (String?) -> Unit? {
    override fun invoke(content: String?) = content?.let {
        // Null content and malformed JSON are ignored, since parse failures become null.
        runCatching { JSON.parseObject(it) }.getOrNull()?.run {
            // Falls back to the first entry of "fishPools" when "poolId" is absent.
            val poolId = getString("poolId") ?: getJSONArray("fishPools")
                ?.firstOrNull()?.let { ele -> (ele as? JSONObject)?.getString("id") }

            // The null check stops a refresh when both the payload id and head data are absent.
            if (poolId == model.headData.value?.poolId &&
                model.headData.value != null
            ) {
                model.runInScope {
                    refreshEventTab(model, scene)
                }
            }
        }
    }
}
