/*
 * Groups several MessageContent entries, so one message can nest others of any kind.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentComposite : Serializable, Navigation {
    var contentList: List<MessageContent>? = null
}
