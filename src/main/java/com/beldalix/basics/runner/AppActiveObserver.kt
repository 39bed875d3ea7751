/*
 * Turns start and stop events from a lifecycle owner into AppActive state published through the
 * runner's IStateHub. The runner's shared isAppInForeground flag is flipped with compare-and-set,
 * so each real transition publishes once; a repeated ON_START or ON_STOP changes nothing.
 */
package com.beldalix.basics.runner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.beldalix.core.ibasics.AppActive
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.util.AppLogger

class AppActiveObserver(private val runner: SmartRunner) : LifecycleEventObserver {
    
    /**
     * Only ON_START and ON_STOP act; every other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val tag = "AppActive"
        AppLogger.log(tag, false, { "onStateChanged: $event" })
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Succeeds only when the flag was false, so a second ON_START with no ON_STOP
                // between them publishes nothing.
                if (runner.isAppInForeground.compareAndSet(false, true)) {
                    val stateHub = runner.requireModule(IStateHub::class)
                    stateHub.publish(AppActive::class).updateState(AppActive.Foreground())
                    AppLogger.log(tag, false, { "app foreground" })
                }
            }
            Lifecycle.Event.ON_STOP -> {
                // Mirrors the start case: only a true-to-false change publishes Background.
                if (runner.isAppInForeground.compareAndSet(true, false)) {
                    val stateHub = runner.requireModule(IStateHub::class)
                    stateHub.publish(AppActive::class).updateState(AppActive.Background())
                    AppLogger.log(tag, false, { "app background" })
                }
            }
            else -> Unit
        }
    }
}
