/*
 * Closes the target activity or clears the target text field on click, depending on the action
 * code fixed at construction.
 */
package com.beldalix.fleamarket.login

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

// 点击事件监听器
class CloseOrClearClickListener(private val target: KeyEvent.Callback, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                // Action 0 requires target to be an AppCompatActivity, and any other value
                // requires an EditText, or the cast throws.
                val activity: Activity = target as AppCompatActivity
                activity.finish()
            }
            else -> {
                val editText: EditText = target as EditText
                editText.text?.clear()
            }
        }
    }
}
