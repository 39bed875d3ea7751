/*
 * Holds a push message's payload, with a default for every field, and can be serialized and used
 * as a navigation target.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable
import java.util.HashMap

data class AgooPushData @JvmOverloads constructor(
    var agooMsgId: String? = null,
    var img: String = "",
    var redirectUrl: String = "",
    var receiverId: String = "",
    var text: String = "",
    var sessionId: Long = -1,
    var sessionType: Int = -1,
    var title: String = "",
    var exts: HashMap<String, String>? = HashMap()
) : Navigation, Serializable {

    /**
     * Only positive session ids and types pass, so the -1 defaults make unset data invalid.
     */
    fun isValid() = sessionId > 0 && sessionType > 0

}
