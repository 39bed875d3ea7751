/*
 * Serializable holder of an optional key and an optional string map of values.
 */
package com.beldalix.basics

import com.beldalix.core.base.Navigation
import java.io.Serializable

class StringRecord : Serializable, Navigation {
    var key: String? = null
    var values: Map<String, String>? = null
}
