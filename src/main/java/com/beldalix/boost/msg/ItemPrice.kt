/*
 * Serializable price data holder: numeric amount, currency code and the ready-made text shown to
 * users.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ItemPrice : Serializable, Navigation {
    /**
     * 价格
     */
    var amount: Long? = null

    /**
     * 币种
     */
    var currency: String? = null

    /**
     * 显示的价格
     */
    var displayPrice: String? = null
}
