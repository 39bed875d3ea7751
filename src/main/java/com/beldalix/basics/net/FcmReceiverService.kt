/*
 * Receives Firebase Cloud Messaging callbacks on top of the base messaging service. Each incoming
 * message goes to the superclass first and is then logged as fastjson-serialized text. Each
 * refreshed token also goes to the superclass first and is then forwarded to FcmTokenReporter with
 * this service as context.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.google.firebase.messaging.RemoteMessage
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.android.agoo.gcm.AgooFirebaseMessagingService

class FcmReceiverService : AgooFirebaseMessagingService() {
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        DebugLogger.log("FCM", false) {
            "onMessageReceived:${JSON.toJSONString(message)}"
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        FcmTokenReporter.reportToken(this, token)
    }

    override fun onDestroy() {
        runCatching {
            null
        }
        super.onDestroy()
    }
}
