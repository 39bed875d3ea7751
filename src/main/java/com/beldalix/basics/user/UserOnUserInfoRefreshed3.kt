package com.beldalix.basics.user

import com.beldalix.core.ibasics.UserInfo

/**
 * Runs in turn: notifyAppSettings starts only after notifyUserInfoChanged returns.
 */
internal suspend inline fun User.onUserInfoRefreshed3(curr: UserInfo) {
    notifyUserInfoChanged()
    notifyAppSettings(curr)
}
