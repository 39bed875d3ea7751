/*
 * Serializable navigation event with a name and param, default "{}".
 */
package com.beldalix.boost.web

import com.beldalix.core.base.Navigation
import java.io.Serializable

class IGFWebEvent : Serializable, Navigation {
    var name: String = ""
    var param: String = "{}"
}
