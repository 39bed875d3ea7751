/*
 * Serializable holder of campaign attribution fields, all nullable and null by default. ParseDO
 * extends it, and VisitAttribution fills it either from utm_ query parameters or from parsed JSON.
 */
package com.beldalix.boost.visit

import com.beldalix.core.base.Navigation
import java.io.Serializable

public open class CampaignInfoDO: Serializable, Navigation {
    public var campaignId: String? = null
    public var medium: String? = null     //渠道（广告关键字）
    public var term: String? = null     // 渠道搜索词
    public var source: String? = null     //来源（广告计划）
    public var campaignName: String? = null    // 推广计划名
    public var groupId: String? = null
    public var groupName: String? = null//推广单元名
    public var creativeId: String? = null//创意id
    public var creativeName: String? = null
    public var content: String? = null    // 创意
}
