/*
 * Per-module cache counters and missed-file names, read by ContainerCacheStats.
 */
package app.cache.stats;

import java.util.ArrayList;

public final class ContainerCacheInfo {

    public int totalPkgCount;
    public int cacheFileCount;
    public ArrayList missedFiles;
}
