/*
 * A map with a size limit that drops its least recently accessed entry once an insert pushes it
 * past the limit.
 */
package com.alipay.ams.component.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {
    //最大存储数量
    public final int maxEntries;

    public LruCache(int maxEntries) {
        // The true flag orders entries by access, so a get also marks an entry as recently used.
        super(maxEntries, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    @Override
    //当添加一个元素的时候，回调这个方法
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // For example, with maxEntries 2, a third put makes size 3, so the eldest entry is
        // removed.
        return size()> maxEntries;
    }
}
