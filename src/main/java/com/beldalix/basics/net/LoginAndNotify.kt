package com.beldalix.basics.net

import com.beldalix.core.ibasics.LoginCancel
import com.beldalix.core.ibasics.LoginSuccess
import login.loginUser

// Logs in again and reports the outcome to the mtop login handler by message code.
internal suspend fun MtopLoginProvider.loginAndNotify(callback: M8.j_2?) {
    // A missing user falls to the else branch like a failed login; a null callback receives no
    // message code.
    when (getUser()?.loginUser(force = true)) {
        is LoginSuccess -> (callback as M8.h_2?)?.sendEmptyMessage(911101)
        is LoginCancel -> (callback as M8.h_2?)?.sendEmptyMessage(911103)
        else -> (callback as M8.h_2?)?.sendEmptyMessage(911102)
    }
}
