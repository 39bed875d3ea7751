package com.beldalix.fleamarket.login

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class LoginInsetsListener(@JvmField val activity: LoginActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Hands the system bar insets to the login model and leaves them unconsumed
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The insets object is written into loginResultState, so observers of that state receive
        // the system bar sizes.
        activity.loginModel.loginResultState.value = systemBarInsets
        return insets
    }
}
