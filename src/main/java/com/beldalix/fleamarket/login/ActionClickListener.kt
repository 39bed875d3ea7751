package com.beldalix.fleamarket.login

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

/**
 * target and view are cast by mode. 0 needs a Ref of UserSelection and an AppCompatActivity,
 * anything else a ProfileFragment and an EditText. A wrong pairing throws ClassCastException.
 */
class ActionClickListener(val target: Any, val view: KeyEvent.Callback, val mode: Int) : View.OnClickListener {

    override fun onClick(it: View) {
        when (mode) {
            0 -> ConsentModalShowHandler.onContentClick(
                target as Ref.ObjectRef<UserPrivacyConsentModal.UserSelection>,
                view as AppCompatActivity,
                it
            )
            else -> {
                val f = target as ProfileFragment
                val editText = view as EditText
                // 聚焦并弹出软键盘
                editText.requestFocus()
                (f.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(editText, 0)
            }
        }
    }
}
