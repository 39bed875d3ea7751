package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import java.io.Serializable

class HomeTabDO : Serializable, Navigation {
    var displayName: String? = null // 标签显示名称
    var code: String? = null // 标签标识码
    var url: String? = null // 标签跳转链接
    var trackParams: Map<String, String>? = null
    /**
     * Same type nested, so tabs can form a tree of sub-tabs.
     */
    var subHomeHeadList: List<HomeTabDO>? = null
    var order: Int? = null // 标签排序
    /**
     * Nullable despite the false default, so a null value must be handled.
     */
    var mocked: Boolean? = false // 是否本地mock数据
    var dynamic: Boolean? = false // 是否动态显示, 默认为false
    var banner: BannerImage? = null // 标签Banner图片信息
    var envSign: String? = null
}

/**
 * Applies [block] to a fresh parameter map, merges in the existing track parameters and
 * repeats this for every sub tab.
 */
fun HomeTabDO.addTrackParams(block: (MutableMap<String, String>) -> Unit) {
    // The block fills a fresh map first. Existing track parameters are then copied over
    // it, so they win on a shared key. For example, block "k"="1" with existing "k"="2"
    // gives "2".
    val params = LinkedHashMap<String, String>()
    block(params)
    trackParams?.let { params.putAll(it) }
    trackParams = params
    // Recurses with the same block, so every nested sub tab is processed the same way.
    subHomeHeadList?.forEach { child -> child.addTrackParams(block) }
}
