package com.beldalix.boost.web

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.Base
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CommonEventCenter {

    @JvmField
    val listeners = linkedSetOf<(String, String) -> Unit>()

    fun dispatch(name: String, param: String) {
        // Copy under the lock so listeners may change the set while being called.
        val snapshot = synchronized(listeners) { listeners.toMutableList() }
        snapshot.forEach { it.invoke(name, param) }
    }

    suspend fun registerAppSettingListener(activityContext: AppCompatActivity) {
        val settings = activityContext.moduleCenter().settings()
        // Each flow is collected in its own coroutine, so a flow that never ends does not
        // hold back any later key.
        coroutineScope {
        for (key in SettingKey.allKeys.toSet()) {
            AppLogger.log("WebModel", false, AppSettingFindingMessage(key))
            // Values that are not a SuspendSource are only logged and send no events.
            val source = settings.get<Any, Base>(key) as? SuspendSource
            if (source == null) {
                AppLogger.log("WebModel", false, AppSettingIncompatibleMessage(key))
                continue
            }
            val flow = source.fetchCached() as? Flow<*>
            if (flow == null) {
                AppLogger.log("WebModel", false, AppSettingUnknownProviderMessage(key))
                continue
            }
            AppLogger.log("WebModel", false, AppSettingObservingMessage(key))
            launch { flow.collect(WebEventRelay(this@CommonEventCenter, key, 0)) }
        }
        }
    }

    suspend fun subscribeUserLogin(activityContext: AppCompatActivity) {
        activityContext.moduleCenter().eventHub().subscribe(LoginStatus::class).flow
            .collect(WebEventRelay(this, activityContext, 1))
    }

    fun prepare(ctx: Context) {
        ctx.appEnv().coroutineScope.launch {
            // ctx must be an AppCompatActivity; otherwise the cast throws inside the launched coroutine.
            val activityContext = ctx as AppCompatActivity
            // Separate coroutines so login events do not wait behind the settings loop.
            launch { registerAppSettingListener(activityContext) }
            launch { subscribeUserLogin(activityContext) }
        }
    }
}
