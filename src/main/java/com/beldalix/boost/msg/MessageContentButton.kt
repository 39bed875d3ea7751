/*
 * Describes one button: a background as an int code, plus an optional icon and label.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentButton : Serializable, Navigation {
    var buttonBackground: Int = 0
    var buttonIcon: String? = null
    var buttonText: String? = null
}
