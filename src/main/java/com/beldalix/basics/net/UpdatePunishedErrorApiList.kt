/*
 * Replaces the punished-error API list in place with the remote config value when that value is a
 * non-empty JSON string array. Empty or missing config, an empty array, or a null parse result
 * leave the list unchanged. Parse failures are logged and also leave the list unchanged, because
 * the clear only runs after parsing succeeds.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.util.DebugLogger

internal suspend fun MtopNetworkClient.updatePunishedErrorApiList(theList: MutableList<String>) {
    // No remote config module means the defaults stay.
    val remoteConfig = serviceLocator.findModule(IRemoteConfig::class) ?: return
    // The config key read here is mtopHandleCroPunishedErrorApiList; null means absent.
    val mtopHandleCroPunishedErrorApiList =
        remoteConfig.getOptimizedSync(IRemoteConfig.GROUP_COMMON, "mtopHandleCroPunishedErrorApiList", "").takeUnless { it.isNullOrEmpty() }
    // An empty string from the config is turned into null above, so only real text is parsed.
    if (mtopHandleCroPunishedErrorApiList != null) {
        try {
            DebugLogger.log("IGF-MTOP", false, ApiListUpdateLogger(mtopHandleCroPunishedErrorApiList))
            // Only replace the defaults when the remote list has entries.
            JSON.parseArray(mtopHandleCroPunishedErrorApiList, String::class.java)
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // Clear and addAll run on the caller's list object, so every holder of that
                    // list sees the new entries.
                    theList.clear()
                    theList.addAll(it)
                }
        } catch (th: Throwable) {
            // Catches Throwable, so parse errors never reach the launching coroutine.
            DebugLogger.exception("mtop update handleCroPunishedErrorApiList error ", th)
        }
    }
}
