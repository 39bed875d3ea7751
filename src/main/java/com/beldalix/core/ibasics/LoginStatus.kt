/*
 * Sealed set of login states usable as hub states. LoggingIn carries a code, LoggedIn carries the
 * user info, login info and receipt, and the rest carry nothing.
 */
package com.beldalix.core.ibasics

sealed class LoginStatus : IHubState {
    /**
     * 正在登录
     */
    class LoggingIn(val code: String) : LoginStatus()

    /**
     * 已经登录
     */
    class LoggedIn(val userInfo: UserInfo, val loginInfo: LoginInfo, val receipt: ErrorMessage) :
        LoginStatus()

    /**
     * 没有登录
     */
    class LoggedOut : LoginStatus()

    /**
     * 尝试登录失败
     */
    class TryLoginFailed : LoginStatus()
    class Unknown : LoginStatus()
}
