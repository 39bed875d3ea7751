package com.beldalix.core.ibasics

import android.net.Uri
import java.util.LinkedHashMap
import kotlin.ranges.coerceAtLeast

/**
 * Turns a Uri's query into a map that keeps insertion order.
 */
object UriQueryUtils {
    @JvmStatic
    fun Uri.toQueryMap():  LinkedHashMap<String, String?> {
        val names = queryParameterNames
        // Capacity is the name count but at least 16. A repeated name appears once and holds its
        // first value.
        val map = LinkedHashMap<String, String?>(names.size.coerceAtLeast(16))
        for (k in names) map[k] = getQueryParameter(k)
        return map
    }
}
