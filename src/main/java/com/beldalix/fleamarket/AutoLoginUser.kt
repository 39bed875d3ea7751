/*
 * Delegates auto-login to the user module reached through the activity's module center.
 */
package com.beldalix.fleamarket

import android.app.Activity
import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.autoLoginUser(act: Activity) = moduleCenter(act).user().autoLogin()
