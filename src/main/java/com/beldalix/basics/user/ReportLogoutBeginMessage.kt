/*
 * Builds the log line that opens a logout report, serializing both the user's loginInfo and the
 * given UserInfo to JSON with fastjson.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.UserInfo

internal class ReportLogoutBeginMessage(private val user: User, private val userInfo: UserInfo) : () -> String {
    override fun invoke(): String {
        // loginInfo is read from the user when the text is built, not captured when the message
        // object is created.
        return "Begin report user logout event. Login info: " + JSON.toJSONString(user.loginInfo) + ", UserInfo: " + JSON.toJSONString(userInfo)
    }
}
