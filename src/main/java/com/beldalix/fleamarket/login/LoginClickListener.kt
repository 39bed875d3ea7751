/*
 * Turns a view click into one login step on the given model, chosen by an integer action code
 * fixed at construction.
 */
package com.beldalix.fleamarket.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class LoginClickListener(
    @JvmField val model: LoginModel,
    @JvmField val activity: AppCompatActivity,
    @JvmField val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The action code picks which login step this listener triggers
        when (action) {
            0 -> model.googleLogin(activity)
            // Codes 1 and 2 behave identically; any code other than 0, 1 or 2 goes to avatar
            // selection through model.runOnUI.
            1 -> model.skipLogin(activity)
            2 -> model.skipLogin(activity)
            else -> model.runOnUI { model.selectAvatar(activity) }
        }
    }
}
