/*
 * Click handler whose action picks the behaviour: 0 skips login and tracks "skip"; any other value
 * requests a new phone code.
 */
package com.beldalix.fleamarket.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class PhoneCodeActionListener(
    val model: LoginModel,
    val activity: AppCompatActivity,
    val fragment: PhoneCodeAuthFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                model.skipLogin(activity)
                fragment.trackClick("skip", null)
            }

            else -> {
                // phoneAuth returns false during cooldown or while an auth is pending, and then
                // nothing is tracked or reset.
                if (model.phoneAuth(activity)) {
                    fragment.trackClick("reenter", null)
                    fragment.resetCodeAction?.invoke()
                }
            }
        }
    }
}
