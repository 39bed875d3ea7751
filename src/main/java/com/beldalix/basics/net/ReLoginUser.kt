package com.beldalix.basics.net

import com.beldalix.core.ibasics.IUser

/**
 * Always passes force = true; the login result is discarded.
 */
internal suspend fun reLoginUser(user: IUser) {
    user.login(null, forceRefresh = true)
}
