/*
 * Requests login through the user module, passing the activity with flags false and true.
 */
package com.beldalix.fleamarket

import android.app.Activity
import com.beldalix.boost.moduleCenter

suspend fun loginUserForMayLogin(act: Activity) {
    moduleCenter(act).user().login(act, false, true)
}
