package com.beldalix.basics.net

import com.beldalix.core.ibasics.IUser

/**
 * Signs the user in again with the saved token (the session is marked expired first); the
 * result is discarded.
 */
internal suspend fun reLoginUser(user: IUser) {
    user.autoLogin()
}
