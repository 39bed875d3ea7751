/*
 * Runs the login-status listener as a suspend function, reading events from the module center's
 * state bus and handing each one to a LoginStatusCollector.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.flow.filterIsInstance

/**
 * 注册登录状态监听，持续收集登录状态事件。
 */
internal class LoginStatusSubscription(private val ctx: Context) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // filterIsInstance narrows the subscribed flow to LoginStatus and drops any other value;
        // collect suspends until that flow completes.
        moduleCenter(ctx).stateBus.subscribe(LoginStatus::class)
            .filterIsInstance<LoginStatus>().collect(LoginStatusCollector(ctx))
    }
}
