/*
 * Builds an onUserInfoRefreshed log line holding the new UserInfo, serialized to JSON only when
 * the message is invoked.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.UserInfo

internal class UserInfoRefreshedMessage(private val curr: UserInfo) : () -> String {
    override fun invoke(): String {
        return "onUserInfoRefreshed: ${JSON.toJSONString(curr)}"
    }
}
