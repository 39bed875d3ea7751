/*
 * Mirrors each emitted login status into user tracking by setting the user id held on UserTrack,
 * the stored preference and the analytics account.
 */
package com.beldalix.basics

import android.annotation.SuppressLint
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import com.ut.mini.UTAnalytics
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStatusCollector(
    val userTrack: UserTrack
) : FlowCollector<LoginStatus> {

    @Suppress("SpellCheckingInspection")
    @SuppressLint("ApplySharedPref")
    override suspend fun emit(value: LoginStatus) {
        if (value is LoginStatus.LoggedIn) {
            DebugLogger.log("UserTrack", false) { "已登录用户：${value.userInfo}" }

            userTrack.useUserId = value.userInfo.id
            // commit() writes synchronously, so the stored id is saved before emit returns.
            userTrack.pref.edit().putString("user_id", value.userInfo.id).commit()
            UTAnalytics.getInstance()
                .updateUserAccount(value.userInfo.nick, value.userInfo.id, null)
        } else if (value is LoginStatus.LoggedOut) {
            userTrack.useUserId = null
            userTrack.pref.edit().remove("user_id").commit()
            DebugLogger.log("UserTrack", false) { "未登录" }
            // A logged-out user is reported to analytics with an empty nick and id "0". Any other
            // LoginStatus value changes nothing.
            UTAnalytics.getInstance().updateUserAccount("", "0", null)
        }
    }
}
