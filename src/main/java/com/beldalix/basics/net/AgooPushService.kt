/*
 * Receives Agoo push messages and passes each message's "id" and "body" extras to every observer
 * in AgooRegistrar.observers. The registration, unregistration and error callbacks do nothing.
 */
package com.beldalix.basics.net

import android.content.Context
import android.content.Intent
import com.taobao.agoo.TaobaoBaseIntentService

class AgooPushService : TaobaoBaseIntentService() {
    override fun onRegistered(context: Context?, deviceToken: String?) = Unit
    override fun onUnregistered(context: Context?, deviceToken: String?) = Unit
    override fun onError(context: Context?, error: String?) = Unit
    override fun onMessage(context: Context?, intent: Intent) {
        val extraId = intent.getStringExtra("id")
        val extraBody = intent.getStringExtra("body")
        // The extras are read first, but a null context drops the message, because every observer
        // needs a non-null Context.
        if (context == null) return
        AgooRegistrar.observers.forEach { observer ->
            observer(context, extraId, extraBody)
        }
    }
}
