package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 页面级别弹窗数据
 * */
class MiniPopupDO(
    var nextLink: String? = null,
    var image: String? = null,

    var width: Int = 0,
    var height: Int = 0,

    var trackParams: Map<String, String>? = null,

    /* 页面级别弹窗是否为持续性 */
    var persistence: Boolean? = false,
) : Navigation, Serializable
