package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * @param title 消息标题
 * @param redirectUrl 消息落地页
 */
data class NotificationData @JvmOverloads constructor(
    var agooMsgId: String?,
    var sessionId: Long = -1,
    var sessionType: Int = -1,
    var title: String = "",
    var content: String = "",
    var redirectUrl: String? = null,
    var avatar: String? = null,
    var extra: String? = null,
) : Navigation, Serializable
