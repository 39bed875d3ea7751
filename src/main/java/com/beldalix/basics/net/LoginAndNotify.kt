package com.beldalix.basics.net

import android.os.Handler
import com.beldalix.core.ibasics.LoginCancelled
import com.beldalix.core.ibasics.LoginSuccess

// Logs in again and reports the outcome to the mtop login handler by message code.
internal suspend fun MtopLoginProvider.loginAndNotify(callback: Handler?) {
    // A missing user falls to the else branch like a failed login; a null callback receives no
    // message code.
    when (getUser()?.autoLogin()) {
        is LoginSuccess -> callback?.sendEmptyMessage(911101)
        is LoginCancelled -> callback?.sendEmptyMessage(911103)
        else -> callback?.sendEmptyMessage(911102)
    }
}
