/*
 * Passes its incoming intent to every observer function in DeepLinkObserverRegistry, then finishes
 * at once without setting a layout.
 */
package com.beldalix.boost

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.DebugLogger

internal class ResultHandleActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.log("ResultHandleActivity", false) { "handle result:${this.intent}" }
        // Both levels are copied first, so observers that change the registry while being invoked
        // don't break the iteration.
        DeepLinkObserverRegistry.observersByActivity.values.toMutableList().forEach {
            it.toMutableList().forEach { function ->
                function.invoke(this.intent)
            }
        }
        finish()
    }
}
