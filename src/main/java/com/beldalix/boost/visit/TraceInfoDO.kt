package com.beldalix.boost.visit

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * <p>
 * 采集推广信息
 * </p>
 *
 */
class TraceInfoDO : Serializable, Navigation {

    /**
     * Google Click Id
     */
    var gclid: String? = null

    /**
     * Attribution Token
     */
    var attributionToke: String? = null

    /**
     * Campaign Info
     */
    var campaignInfo: CampaignInfoDO? = null

}
