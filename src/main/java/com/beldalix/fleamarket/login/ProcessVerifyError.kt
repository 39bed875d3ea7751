package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.ServerError
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Loops until the channel is closed; each wrong code reaches onPhoneLoginError before the UI update.
 */
suspend fun LoginModel.processVerifyError(channel : ReceiveChannel<Boolean> , act : AppCompatActivity) {
    for (verified in channel) {
        if (verified) continue
        val failure = LoginFailure(ServerError(authKey), LoginErrorCode.InvalidCredential, null)
        onPhoneLoginError?.invoke(failure.errorCode)
        runOnUI(ProcessVerifyErrorAction(this, act, failure))
    }
}
