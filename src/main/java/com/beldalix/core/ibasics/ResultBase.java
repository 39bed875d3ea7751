/*
 * Base result holding an extras map, a new LinkedHashMap per instance that keeps insertion order.
 */
package com.beldalix.core.ibasics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ResultBase {
    public Map<String, Object> extras;

    public ResultBase() {
        extras = new LinkedHashMap<>();
    }
}
