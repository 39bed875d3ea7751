package com.beldalix.boost.visit

import com.beldalix.core.base.j_2
import java.io.Serializable

/**
 * <p>
 * 采集推广信息
 * </p>
 *
 */
class TraceInfoDO : Serializable, j_2 {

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
