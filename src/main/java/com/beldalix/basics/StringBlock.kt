/*
 * Serializable holder pairing an optional version with StringRecord entries.
 */
package com.beldalix.basics

import com.beldalix.core.base.Navigation
import java.io.Serializable

class StringBlock : Serializable, Navigation {
    var version: String? = null
    var records: List<StringRecord>? = null
}
