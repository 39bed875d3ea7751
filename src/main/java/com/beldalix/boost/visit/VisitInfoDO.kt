/*
 * Serializable visit record. report serializes its properties with fastjson into the tracker
 * event's parameters. traceInfo is the text parse works on, and pvId is the key in the
 * pending-visit map.
 */
package com.beldalix.boost.visit

import com.beldalix.core.base.Navigation
import java.io.Serializable

class VisitInfoDO : Serializable, Navigation {

    var traceInfo: String? = null

    var pvId: String? = null

    var deviceId: String? = null

    var poi: String? = null

    var network: String? = null

    var cachedRegId:  Long? = null

    var hasReferrer: Boolean = false

    var model: String? = null

    var brand: String? = null

    var channel: String? = null

    var umidToken: String?= null

    var region: String? = null
}
