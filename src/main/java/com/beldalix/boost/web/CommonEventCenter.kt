package com.beldalix.boost.web

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import com.beldalix.core.util.AppLogger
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
        // Each collect suspends until its flow ends, so keys are handled in turn and a flow that
        // never ends holds back every later key.
        for (key in SettingKey.allKeys.toSet()) {
            AppLogger.log("WebModel", false) { appSettingLog(key) }
            val v = settings.get(key)
            // Values that are not a SuspendSource are only logged and send no events.
            val source = v as? SuspendSource<SettingKey>
            val flow = if (source != null) {
                source.fetchCached()
            } else {
                AppLogger.log("WebModel", false) { appSettingObservableLog(key) }
                null
            }
            flow?.let {
                AppLogger.log("WebModel", false) { appSettingCollectLog(key) }
                it.collect { value ->
                    dispatch(
                        appSettingEventName,
                        JSON.toJSONString(SuspendSource.Refresh(key, value)),
                    )
                }
            }
        }
    }

    suspend fun subscribeUserLogin(activityContext: AppCompatActivity) {
        activityContext.moduleCenter().eventHub().subscribe(LoginStatus::class).flow.collect { status ->
            dispatch(
                userLoginStatusChangedEventName,
                JSON.toJSONString(
                    userLoginEventPayload({ status.loggedIn }, { status.user?.user_id.orEmpty() })
                )
            )
        }
    }

    fun prepare(ctx: Context) {
        ctx.appEnv().appScope().launch {
            // ctx must be an AppCompatActivity; otherwise the cast throws inside the launched coroutine.
            val activityContext = ctx as AppCompatActivity
            // Separate coroutines so login events do not wait behind the settings loop.
            launch { registerAppSettingListener(activityContext) }
            launch { subscribeUserLogin(activityContext) }
        }
    }
}
