/*
 * Shows the code-entry phase and replaces any running countdown job with a fresh one.
 */
package com.beldalix.fleamarket.login

internal suspend fun LoginModel.restartPhoneCodeCountDown() {
    phoneAuthState.value = LoginPhase.PhoneCodeAuth
    pendingJob?.cancel()
    pendingJob = runInScope(PhoneAuthCountDownReset(this))
}
