package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 商品购买引导。
 */
class ItemBuyCard : Serializable, Navigation {
    /**
     * 宝贝的文案
     */
    var recommendation: String? = null

    /**
     * 宝贝名称
     */
    var itemTitle: String? = null

    /**
     * 宝贝id
     */
    var itemId: Long? = null

    /**
     * 宝贝的主图
     */
    var itemImage: ItemImage? = null

    /**
     * 宝贝的价格
     */
    var itemPrice: ItemPrice? = null

    /**
     * 不喜欢的链接
     */
    var dontLikeUrl: String? = null

    /**
     * 想买的链接
     */
    var wantBuyUrl: String? = null
}
