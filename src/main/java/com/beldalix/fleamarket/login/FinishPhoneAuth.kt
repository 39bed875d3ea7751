/*
 * Ends a phone login once runPhoneAuth has its result. It clears the progress flags and stops the
 * countdown. A success goes to the profile page or closes the activity, and a failure shows a
 * toast. It then detaches and closes the two channels the flow used.
 */
package com.beldalix.fleamarket.login

import app.support.FleaMarketUtils
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginSuccess
import kotlinx.coroutines.channels.Channel

internal suspend fun LoginModel.finishPhoneAuth(
    result: FailureBase,
    act: AppCompatActivity,
    inputChannel: Channel<String>,
    verifyChannel: Channel<Boolean>
) {
    isAuthInProgress.value = false
    isPhoneAuthPending.value = false
    // Stops the resend countdown job that restartPhoneCodeCountDown started, so it cannot keep
    // ticking after auth ends.
    pendingJob?.cancel()
    runOnUI { phoneAuthLimitCountDownOver() }
    // Any other FailureBase subtype matches no branch and changes no UI.
    when (result) {
        is LoginSuccess -> {
            onPhoneLoginSuccess?.invoke()
            // Compared with true because the flag may be null.
            // A new account goes on to the profile page; a returning one is done.
            if(result.loginInfo.firstLoggedIn == true) {
                FleaMarketUtils.trackEvent(act, "sign_up") {
                    put("channel", "phone")
                }
                phoneAuthState.value = LoginPhase.Profile
            } else {
                act.finish()
            }
        }

        is LoginFailure -> {
            toastError(act, result.errorCode, result.message)
        }
    }
    // Nulling the fields means the next runPhoneAuth will not close these channels again, and any
    // exception from closing is swallowed.
    try {
        resultChannel = null
        eventChannel = null
        inputChannel.close()
        verifyChannel.close()
    } catch (e: Throwable) {}
}
