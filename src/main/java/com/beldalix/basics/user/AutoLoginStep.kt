package com.beldalix.basics.user

import com.beldalix.core.ibasics.Sink
import kotlinx.coroutines.CoroutineScope

/**
 * Starts auto login for user using the cached info; code is passed on as the result code.
 */
internal suspend fun CoroutineScope.autoLoginStep(
    user: User,
    code: String,
): Sink {

    val callback = autoLoginCallback(user)

    // The first parameter is left at its default value.
    return user.loginWithStateCheck(
        resultCode = code,
        cacheInfo = true,
        callback = callback,
    )
}
