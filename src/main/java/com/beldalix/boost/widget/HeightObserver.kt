/*
 * Observer that acts on a height LiveData according to kind. Kinds 0 and 1 set the observed view's
 * layout height to the value, as BaseChatContainer does for its debug guide views. Any other kind
 * treats the view as a ChatContentResponder and re-applies its stored keyboard height when the
 * soft-keyboard watcher reports true.
 */
package com.beldalix.boost.widget

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.EasyLayout
import androidx.lifecycle.Observer

class HeightObserver(val view: View, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // The value must be a non-null Int, or the cast throws.
                value as Int
                view.apply {
                    val layoutParams = getLayoutParams()
                    layoutParams.height = value
                    setLayoutParams(layoutParams)
                }
            }

            1 -> {
                value as Int
                view.apply {
                    val layoutParams = getLayoutParams()
                    layoutParams.height = value
                    setLayoutParams(layoutParams)
                }
            }

            else -> {
                val responder = view as ChatContentResponder
                value as Int
                // A missing watcher or value counts as false, and then nothing is re-applied.
                val isInnerKeyboard = EasyLayout.getSoftKeyboardWatcher(responder.ctx as AppCompatActivity)?.first?.value == true
                if (isInnerKeyboard) {
                    responder.apply {
                        this.applyKeyboardHeight(this.keyboardHeight)
                    }
                }
            }
        }
    }
}
