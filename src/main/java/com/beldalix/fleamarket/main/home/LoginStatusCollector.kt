/*
 * Turns login status emissions into home model state: currentTabId gets a UserSession for the user
 * and loggedOut tracks whether the user is signed out.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStatusCollector(private val model: HomeModel) : FlowCollector<LoginStatus?> {
    override suspend fun emit(value: LoginStatus?) {
        // Null emissions change nothing.
        if (value == null) return
        DebugLogger.log("HomeModel", false) { "login_status=${value::class.java.simpleName}" }
        val model = model
        when (value) {
            is LoginStatus.LoggedIn -> {
                // A logged-in user without an id gets the same "0" session as a logged-out one.
                model.currentTabId.setValue(UserSession(value.userInfo.id ?: "0"))
                model.loggedOut.value = false
            }
            is LoginStatus.LoggedOut -> {
                model.loggedOut.value = true
                model.currentTabId.setValue(UserSession("0"))
            }
            is LoginStatus.TryLoginFailed -> {
                // A failed login attempt leaves currentTabId as it was.
                model.loggedOut.value = true
            }
            else -> {
                model.loggedOut.value = false
            }
        }
    }
}
