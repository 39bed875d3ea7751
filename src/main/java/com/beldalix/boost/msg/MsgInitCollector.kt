/*
 * One collector class serves three flows, chosen by type. Type 0 starts a data sync when the user
 * is logged in. Type 1 rebinds the push channel when the app returns to foreground. Any other type
 * rebinds it when the network connects. Each branch casts the value to the type it expects, so
 * pairing a type with the wrong flow throws ClassCastException.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.AccsUserBindState
import com.beldalix.core.ibasics.AppActive
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.NetConnectState
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

internal class MsgInitCollector(
    private val context: Context,
    private val type: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                // The cast only checks that the value is a List; its elements are never read.
                value as List<*>
                // Login is read through appContext rather than the given context, and a null
                // appContext counts as not logged in, so no sync runs.
                val login = GlobalMsgModel.appContext?.moduleCenter()?.user?.loginStatus
                if (login is LoginStatus.LoggedIn) {
                    DebugLogger.log("GlobalMsgModel", false, log@ {
                        "initSyncLog:uninitialized=${GlobalMsgModel.uninitialized}"
                    })
                    GlobalMsgModel.syncData(context)
                }
            }

            /* 前后台切换 */
            1 -> {
                val active = value as AppActive
                DebugLogger.log("MsgInit", false, log@ {
                    "initAccs:$active,netConnect=${context.moduleCenter().stateCenter().subscribe(NetConnectState::class).value},sync=${GlobalMsgModel.uninitialized},loggedIn=${context.moduleCenter().user.loginStatus is LoginStatus.LoggedIn},bound=${context.moduleCenter().stateCenter().subscribe(AccsUserBindState::class).value}"
                })
                if (active is AppActive.Foreground) {
                    // The app-level bind always comes first; the user bind follows only for a
                    // logged-in user.
                    context.moduleCenter().net.accsBindApp()
                    // userInfo id is forced with !!, so a logged-in status without a user id
                    // throws NullPointerException here.
                    if (context.moduleCenter().user.loginStatus is LoginStatus.LoggedIn) context.moduleCenter().net.accsBindUser(context.moduleCenter().user.userInfo?.id!!)
                }
            }

            /* 网络状态 */
            else -> {
                if ((value as NetConnectState) is NetConnectState.Connected) {
                    context.moduleCenter().net.accsBindApp()
                    // Unlike the foreground branch, login here is read from the event bus's
                    // LoginStatus value, not user.loginStatus.
                    if (context.moduleCenter().eventBus().subscribe(LoginStatus::class).value is LoginStatus.LoggedIn) context.moduleCenter().net.accsBindUser(context.moduleCenter().user.userInfo?.id!!)
                }
            }
        }
    }
}
