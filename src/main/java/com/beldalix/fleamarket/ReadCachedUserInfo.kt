package com.beldalix.fleamarket

import android.app.Activity
import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.CoroutineScope

/**
 * Returns whatever the user module's cached user info read yields.
 */
suspend fun CoroutineScope.readCachedUserInfo(act: Activity) = moduleCenter(act).user().readCachedUserInfo()
