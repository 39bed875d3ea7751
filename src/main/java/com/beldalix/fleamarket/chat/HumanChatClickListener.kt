/*
 * Routes a View click to PhoneInputFragment.onGetSmsClick, passing the four stored slots cast back
 * to their types. Only mode 1 does anything; the general constructor accepts any mode, and with
 * any other mode clicks do nothing.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.login.LoginModel
import com.beldalix.fleamarket.login.PhoneInputFragment

/**
 * The login screen's "get code" button (mode 1); the casts of the four Any? slots throw
 * ClassCastException only when clicked if the slot order is wrong.
 */
class HumanChatClickListener: android.view.View.OnClickListener {

    val mode: Int
    val owner: Any?
    val activity: Any?
    val model: Any?
    val view: Any?

    constructor(mode: Int, owner: Any?, activity: Any?, model: Any?, view: Any?){
        this.mode = mode
        this.owner = owner
        this.activity = activity
        this.model = model
        this.view = view
    }

    /**
     * Slots are filled crosswise: the fragment goes into model and the login model into view,
     * which is how onClick casts them back.
     */
    constructor(editText: EditText, fragment: PhoneInputFragment, loginModel: LoginModel, activity: AppCompatActivity){
        this.mode = 1
        this.owner = editText
        this.model = fragment
        this.view = loginModel
        this.activity = activity
    }


    /**
     * clickedView is ignored; every argument comes from the stored slots.
     */
    override fun onClick(clickedView: View) {
        when (mode) {
            1 -> {
                PhoneInputFragment.onGetSmsClick(
                    owner as EditText,
                    model as PhoneInputFragment,
                    view as LoginModel,
                    activity as AppCompatActivity
                )
            }
        }
    }

}
