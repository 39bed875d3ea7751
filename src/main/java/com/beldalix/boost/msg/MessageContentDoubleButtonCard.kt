/*
 * Card with a title, a description and per-user blocks; each block pairs two labelled link buttons
 * with a status text and a user id.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentDoubleButtonCard : Serializable, Navigation {
    var description: String? = null
    var title: String? = null
    var userPrivateBlocks: List<UserPrivateBlock>? = null

    class UserPrivateBlock : Serializable, Navigation {
        var leftButtonText: String? = null
        var leftButtonUrl: String? = null
        var rightButtonText: String? = null
        var rightButtonUrl: String? = null
        var statusText: String? = null
        var visibleUserId: Long? = null

        /**
         * True only when both labels are non-null and non-empty; one label alone gives false.
         */
        fun hasButtons(): Boolean {
            return leftButtonText != null && leftButtonText!!.length > 0 && rightButtonText != null && rightButtonText!!.length > 0
        }

        /**
         * Null and empty status text both give false.
         */
        fun hasStatusText(): Boolean {
            return statusText != null && statusText!!.length > 0
        }
    }
}
