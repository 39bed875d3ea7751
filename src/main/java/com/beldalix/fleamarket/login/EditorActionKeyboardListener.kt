/*
 * Treats five editor actions (done, next, send, go and search) as finishing input. It clears focus
 * and hides the soft keyboard using the view's window token. Any other action returns false.
 */
package com.beldalix.fleamarket.login

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 键盘完成操作监听器
 * 用户点击完成按钮时收起键盘并清除焦点
 */
class EditorActionKeyboardListener(
    private val activity: AppCompatActivity
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_SEND ||
            actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_SEARCH) {
            
            // 清除焦点
            v?.clearFocus()
            
            // 收起键盘
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v?.windowToken, 0)
            
            // Returning true marks the action as handled, so the default behavior for that action,
            // such as moving to the next field, does not run.
            return true
        }
        return false
    }
}
