package com.beldalix.fleamarket.login

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * target and view are cast by mode: a ProfileFragment and an EditText. The consent sheet's clicks
 * are UserPrivacyConsentModal.ConsentViewBuilder's.
 */
class ActionClickListener(val target: Any, val view: KeyEvent.Callback, val mode: Int) : View.OnClickListener {

    override fun onClick(it: View) {
        when (mode) {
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
