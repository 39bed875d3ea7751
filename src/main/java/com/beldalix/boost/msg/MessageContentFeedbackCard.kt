/*
 * Feedback card holding a question, an answer, a button list, an id and an int status that
 * defaults to 0.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentFeedbackCard : Serializable, Navigation {
    var answer: String? = null
    var buttonList: List<MessageContentButton>? = null
    var id: Long? = null
    var question: String? = null
    var status: Int = 0
}
