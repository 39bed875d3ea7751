/*
 * Serializable model of one dialog button, holding its label, the URL its click leads to and a
 * type string.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ErrorAlertButton : Serializable, Navigation {

    /**
     * 按钮文案
     */
    var text: String? = null

    /**
     * 按钮点击事件
     */
    var url: String? = null

    /**
     * 按钮类型，use const value:
     * {@value #TYPE_CANCEL},{@value #TYPE_ROUTER}
     */
    var type: String? = null

    /**
     * Because type is a plain String, values other than these two constants are not rejected here.
     */
    companion object {
        /**
         * 关闭弹窗
         */
        const val TYPE_CANCEL = "cancel"

        /**
         * 路由到指定页面
         */
        const val TYPE_ROUTER = "router"
    }
}
