package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/** The payload of a plain text message (contentType TEXT). */
class MessageContentText : Serializable, Navigation {
    var text: String? = null
}
