/*
 * Mutable, serializable set of page navigation parameters; every field is nullable and starts
 * null, so callers set only what applies.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

class PageQuery : Serializable, Navigation {
    var title: String? = null
    var url: String? = null
    var taskId: String? = null
    var extras: String? = null
    var initMsgText: String? = null
    var imgList: String? = null
    var imgNeed: Boolean? = null
    var sessionId: String? = null
    var containerId: String? = null
    var taskName: String? = null
}
