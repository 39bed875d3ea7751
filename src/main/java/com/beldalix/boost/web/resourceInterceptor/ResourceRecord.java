/*
 * Mutable counter whose timestamp starts above any real time value.
 */
package com.beldalix.boost.web.resourceInterceptor;

public final class ResourceRecord {
    public int count = 0;
    public long timestamp = Long.MAX_VALUE;
}
