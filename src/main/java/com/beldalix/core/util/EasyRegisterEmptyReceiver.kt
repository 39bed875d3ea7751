package com.beldalix.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class EasyRegisterEmptyReceiver : BroadcastReceiver() {
    /**
     * A null intent returns quietly; only a non-null intent reaches the throw.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Placeholder receiver: any delivered intent ends in a NullPointerException
        if (intent != null) throw NullPointerException()
    }
}
