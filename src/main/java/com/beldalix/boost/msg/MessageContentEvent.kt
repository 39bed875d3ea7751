/*
 * Event card data: text content, an event id and a time as Longs, and a location name with its
 * link.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentEvent : Serializable, Navigation {
    var content: String? = null
    var eventId: Long? = null
    var eventTime: Long? = null
    var location: String? = null
    var locationUrl: String? = null
}
