package com.beldalix.fleamarket.post.common

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 广告Banner信息
 */
class AdBannerDO: Serializable, Navigation {

    // 图片
    var image: String? = null

    // 跳转链接
    var nextLink: String? = null

    // 埋点信息
    var trackParams: Map<String, String>? = null
}
