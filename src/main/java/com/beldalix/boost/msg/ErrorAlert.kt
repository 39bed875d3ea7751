/*
 * Serializable model of an error dialog: an optional title and message plus a left and a right
 * button. Every field is nullable and starts as null.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ErrorAlert : Serializable, Navigation {

    /**
     * 消息
     */
    var content: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 左侧按钮
     */
    var leftButton: ErrorAlertButton? = null

    /**
     * 右侧按钮
     */
    var rightButton: ErrorAlertButton? = null

}
