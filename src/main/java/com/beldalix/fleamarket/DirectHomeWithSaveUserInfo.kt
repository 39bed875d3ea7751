/*
 * Logs a HomeRender step noting saved user info with the activity's hash code, then opens the same
 * home URI.
 */
package com.beldalix.fleamarket

import android.app.Activity
import com.beldalix.boost.open2
import com.beldalix.core.util.DebugLogger

suspend fun directHomeWithSaveUserInfo(act: Activity) {
    DebugLogger.logStep("HomeRender", "directHome"){"act:"+act.hashCode()+" with save user info"}
    act.open2("beldalix://home")
}
