/*
 * A broadcast receiver that ignores the context and passes each delivered intent to callback. Null
 * intents are skipped, so callback never receives null.
 */
package com.beldalix.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class EasyRegisterReceiver(
    private val callback: Function1<Intent, Unit>
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let(callback)
    }
}
