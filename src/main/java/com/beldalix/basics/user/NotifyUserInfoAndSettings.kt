/*
 * Calls notifyUserInfoChanged first and then notifyAppSettings with the given UserInfo, always in
 * that order.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.UserInfo

internal suspend inline fun User.notifyUserInfoAndSettings(curr: UserInfo) {
    notifyUserInfoChanged()
    notifyAppSettings(curr)
}
