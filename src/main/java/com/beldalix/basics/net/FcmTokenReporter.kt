/*
 * Reports a third-party push token to Agoo under the "gcm" type and logs it. Each call builds a
 * new NotifManager and initialises it with the application context.
 */
package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.util.AppLogger
import org.android.agoo.control.NotifManager

/**
 * 上报 FCM Token 到 Agoo 推送
 * @example
 * FcmTokenReporter.reportToken(context, token)
 */
class FcmTokenReporter {

    companion object {
        fun reportToken(ctx: Context, token: String) {
            val instance = NotifManager().apply { init(ctx.applicationContext) }
            instance.reportThirdPushToken(token, "gcm")
            AppLogger.log("FCM", false) { "reportFCMToken: $token" }
        }
    }
}
