/*
 * Mutable holder of login session values; every field starts null except firstLoggedIn, which
 * starts false.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.LoginInfo

class LoginInfoImpl : LoginInfo {
    override var sessionId: String? = null

    override var autoLoginToken: String? = null

    override var firstLoggedIn: Boolean? = false

    override var channel: String? = null
}
