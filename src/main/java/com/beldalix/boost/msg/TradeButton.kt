/*
 * Serializable description of one button. Every field starts as null with no default, so an unset
 * enable is null rather than false, and unset params is null rather than an empty map.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class TradeButton : Serializable, Navigation {

    /**
     * 按钮类型
     */
    var type: String? = null

    /**
     * 用户唯一id
     */
    var userId: Long? = null

    /**
     * 按钮操作码
     */
    var actionCode: String? = null

    /**
     * 按钮附带参数map
     */
    var params: Map<String, String>? = null

    /**
     * 按钮标题
     */
    var title: String? = null

    /**
     * 此按钮是否启用
     */
    var enable: Boolean? = null
}
