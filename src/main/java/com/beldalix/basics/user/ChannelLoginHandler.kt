/*
 * Logs in through an external channel by passing its channel name and payload to the shared server
 * exchange in LoginExecutor; logout has nothing to clear.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.INet

internal class ChannelLoginHandler(ctx: Context, env: AppEnvironment, net: INet) :
    LoginExecutor(ctx, env, net) {
    override val net: INet = net

    override suspend fun login(key: String?, activity: Activity?, params: Any?): FailureBase {
        // Params must be a JSONObject with non-null "channel" and "payload" strings, or the cast
        // or !! throws before any request is sent.
        val loginInfo = params as JSONObject
        val channel = loginInfo.getString("channel")
        val payload = loginInfo.getString("payload")
        return loginWithoutInfo(this, key, channel!!, payload!!)
    }

    override suspend fun logout(): Unit {
        /*
         * nothing to do
         */
        return Unit
    }
}
