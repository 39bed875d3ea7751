package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

internal suspend fun LoginModel.runPhoneAuth(act: AppCompatActivity) {
    val sentDeferred = CompletableDeferred<Boolean>()
    // Runs in its own job so this function continues straight to phoneAuth; once the code is sent
    // the code page shows and its resend countdown starts.
    runOnUI { if (awaitPhoneAuthSent(sentDeferred)) restartPhoneCodeCountDown() }

    val inputChannel = Channel<String>()
    val verifyChannel = Channel<Boolean>()

    try {
        // Channels from an earlier attempt are closed so their readers stop; close errors are
        // ignored.
        resultChannel?.close()
        eventChannel?.close()
    } catch (e: Throwable) {}
    resultChannel = inputChannel
    eventChannel = verifyChannel
    runInScope { processVerifyError(verifyChannel, act)}

    val country = selectedCountry.value!!
    // For example, "+86" and "12345" give "86-12345".
    val phone = country.phoneCode.removePrefix("+") + "-" + phoneNumber.value
    val result = act.moduleCenter().currentUser().phoneAuth(act, authKey, phone, sentDeferred, inputChannel, verifyChannel)
    // Cleanup and UI work run on the main thread.
    withContext(Dispatchers.Main) { finishPhoneAuth(result, act, inputChannel, verifyChannel) }
}
