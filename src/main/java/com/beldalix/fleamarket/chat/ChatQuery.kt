/*
 * Serializable navigation arguments for a chat; every field is nullable, so readers must cope with
 * any left unset.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ChatQuery : Serializable, Navigation {
    var userId: String? = null
    var userNick: String? = null
    var userAvatar: String? = null
    var userArea: String? = null
    var itemId: String? = null
    var sessionId: String? = null
    var sessionType: Int? = null
}
