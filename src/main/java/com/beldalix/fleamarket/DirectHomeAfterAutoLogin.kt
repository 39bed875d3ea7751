/*
 * Logs a HomeRender step noting auto-login success with the activity's hash code, then opens the
 * home URI.
 */
package com.beldalix.fleamarket

import android.app.Activity
import com.beldalix.boost.open2
import com.beldalix.core.util.DebugLogger

suspend fun directHomeAfterAutoLogin(act: Activity) {
    DebugLogger.logStep("HomeRender", "directHome"){"act:"+act.hashCode()+" with auto login success"}
    act.open2("beldalix://home")
}
