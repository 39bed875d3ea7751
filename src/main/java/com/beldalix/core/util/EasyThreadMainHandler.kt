/*
 * Supplies a new Handler bound to the main looper on each call.
 */
package com.beldalix.core.util

import android.os.Handler
import android.os.Looper

internal object EasyThreadMainHandler : () -> android.os.Handler {
    override fun invoke(): android.os.Handler = Handler(Looper.getMainLooper())
}
