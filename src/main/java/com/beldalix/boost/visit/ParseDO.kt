/*
 * Campaign fields plus referrer, which parse follows to a nested source, and gclid.
 */
package com.beldalix.boost.visit

import java.io.Serializable

open class ParseDO : CampaignInfoDO(), Serializable {

    var referrer : String? = null

    var gclid : String? = null
}
