/*
 * Reacts to login status values from a flow. On logout it switches to the Home tab and, unless the
 * app is preparing to restart, asks the current user module to log in again. A login is only
 * logged. The status given at construction is the baseline, so a logout equal to it causes no
 * login prompt.
 */
package com.beldalix.fleamarket.main

import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LoginStatusCollector(
    private val scope: CoroutineScope,
    private val activity: MainActivity,
    private val status: LoginStatus
) : FlowCollector<LoginStatus> {
    override suspend fun emit(value: LoginStatus) {
        handleStatus(value)
    }

    private suspend fun handleStatus(loginStatus: LoginStatus) {
        if (loginStatus is LoginStatus.LoggedOut) {
            DebugLogger.log("MainActivity[${scope.hashCode()}]", false) { "login status changed: logged out" }
            activity.unitModel.selectTab(MainTab.Home)
            if (loginStatus != status) {
                // Compared with != true, so a null value still goes on to login.
                if (activity.moduleCenter().appState().prepareToRestart.value != true) {
                    activity.moduleCenter().currentUser().login(activity)
                }
            }
        }
        if (loginStatus is LoginStatus.LoggedIn) {
            DebugLogger.log("MainActivity[${scope.hashCode()}]", false) { "login status changed: logged in" }
        }
    }
}
