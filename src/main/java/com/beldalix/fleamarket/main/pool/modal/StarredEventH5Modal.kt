/*
 * Opens a transparent web page for a pool's starred events and, once the router call returns,
 * reports what the user did there. It derives the pool id, owner flag, tab and permissions from
 * the head response and passes them as route parameters. It then reads a JSON status string from
 * the module cache: no stored string means nothing changed, otherwise the string is consumed and
 * parsed into UserOperations.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import com.beldalix.fleamarket.main.pool.domain.PoolTab

internal object StarredEventH5Modal {
    suspend fun show(
        context: AppCompatActivity,
        response: PoolHeadResponse,
    ): FishPoolStarredEventH5Modal.UserOperations {
        // The page host is looked up by the current network environment in the app's web-domain
        // map.
        val hostname = context.appEnv().h5Domain[context.appEnv().netEnv]
        val u = "$hostname/app/beldalix-F2e/goofish-events/starred-events-drawer"

        val poolId = response.poolInfo.asRealPoolInfo().poolId.toString()

        val eventTab = response.poolTabList.find(PoolTab::isEventTab)
        // Admin only when an event tab exists and the pool owner id equals the signed-in user's
        // id.
        val isAdmin = eventTab != null && response.poolOwnerId == context.moduleCenter().accountService().userInfo?.id?.toLong()
        if (eventTab == null) {
            DebugLogger.log("FishPoolStarredEventH5Modal", false) {
                "event tab not found, poolId=$poolId, owned=$isAdmin, context=$context, response=$response"
            }
        }

        val parameters = buildMap<String, Any?> {
            this["poolId"] = poolId
            this["poolOwned"] = isAdmin.toString()
            this["poolName"] = response.poolInfo.asRealPoolInfo().name
            if (eventTab != null) {
                this["tabId"] = eventTab.id
                this["tabName"] = eventTab.name
            }
            response.userPermissionList?.let {
                // Permissions are sent as one comma-joined string, e.g. ["read", "post"] becomes
                // "read,post"; the key is left out when the list is null.
                this["permissions"] = it.joinToString(separator = ",") { permission -> permission }
            }
        }
        val options = mapOf("transparent" to true)
        val result = context.moduleCenter().router().openUrl(context, u, parameters, options)
        val h5Result = result.value?.toString()
        DebugLogger.log("FishPoolStarredEventH5Modal", false) { "h5 result: $h5Result" }

        val eventStorageKey = "EVENT_STATUS_STORAGE"
        val storage = context.moduleCenter().cache()
        val value = storage.read(eventStorageKey, String::class).also {
            DebugLogger.log("FishPoolStarredEventH5Modal", false) { "stored event status: $it" }
        }

        if (value == null) {
            DebugLogger.log("FishPoolStarredEventH5Modal", false) { "no event status stored" }
            return FishPoolStarredEventH5Modal.UserOperations(poolId = poolId, changed = false)
        }

        // Removed once read so a later call does not report the same operations again.
        storage.remove(eventStorageKey, String::class)
        resetFastjsonKotlinError()
        return JSON.parseObject(value, FishPoolStarredEventH5Modal.UserOperations::class.java).also {
            DebugLogger.log("FishPoolStarredEventH5Modal", false) { "user operations: $it" }
        }
    }
}
