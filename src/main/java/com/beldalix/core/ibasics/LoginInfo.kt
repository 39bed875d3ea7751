/*
 * Declares mutable, serializable login data: channel, first-login flag, session id and auto-login
 * token, all nullable.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.Navigation
import java.io.Serializable

interface LoginInfo : Serializable, Navigation {
    var channel: String?
    var firstLoggedIn: Boolean?
    var sessionId: String?

    var autoLoginToken: String?
}
