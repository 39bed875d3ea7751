/*
 * Serializable navigation payload holding an optional tab string, null by default.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import java.io.Serializable

class HomeQuery : Serializable, Navigation {
    var tab: String? = null
}
