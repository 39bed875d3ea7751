/*
 * Turns the cache counters stored under a module name into a string map for reporting.
 */
package app.cache.stats;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class ContainerCacheStats {

    public static final HashMap<String, ContainerCacheInfo> containerInfos = new HashMap<>();

    /**
     * An unknown module gives an empty map. Otherwise the counts become decimal strings and missed
     * files are joined with "|", so ["a.js", "b.css"] becomes "a.js|b.css".
     */
    public static HashMap getContainerStats(String moduleName) {
        ContainerCacheInfo cacheInfo = containerInfos.get(moduleName);
        HashMap stats = new HashMap<>();
        if (cacheInfo != null) {
            stats.put("containerTotalPkgCount", String.valueOf(cacheInfo.totalPkgCount));
            stats.put("containerCacheFileCount", String.valueOf(cacheInfo.cacheFileCount));
            stats.put("containerMissedFiles", TextUtils.join("|", cacheInfo.missedFiles));
        }

        return stats;
    }
}
