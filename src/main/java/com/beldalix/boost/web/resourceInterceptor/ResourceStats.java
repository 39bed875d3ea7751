/*
 * Holds the same two mutable fields as ResourceRecord: count zero, timestamp maximal.
 */
package com.beldalix.boost.web.resourceInterceptor;

/**
 * ResourceStats 类，用于存储计数和时间戳统计信息
 */
public final class ResourceStats {
    public int count = 0;
    public long timestamp = Long.MAX_VALUE;
}
