package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.LoginFailure
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Loops until the channel is closed; each failure reaches onPhoneLoginError before the UI update.
 */
suspend fun LoginModel.processVerifyError(channel : ReceiveChannel<LoginFailure> , act : AppCompatActivity) {
    for (failure in channel) {
        onPhoneLoginError?.invoke(failure.errorCode)
        runOnUI(processVerifyErrorUi(act,failure))
    }
}
