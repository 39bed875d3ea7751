/*
 * Routes focus changes by mode, casting target to the view that mode expects, so a mismatched
 * target throws ClassCastException. Mode 0 defers to Desc.updateInputFocus, 1 drives the tag
 * input, and any other value shows the keyboard for an AIBar's input when it gains focus.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.beldalix.boost.modular.UnitView

class FocusChangeListener(
    val target: UnitView,
    val mode: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> Desc.updateInputFocus(target as Desc, hasFocus)
            1 -> (target as Desc).apply {
                if (hasFocus){
                    // Seeds an empty tag field with "#" and puts the cursor after it, at index 1.
                    if (tagInput.text.toString().isEmpty()){
                        tagInput.setText("#")
                        tagInput.setSelection(1)
                    }
                } else {
                    unitModel.setTagsFromText(activity, tagInput.text.toString())
                }
            }
            else -> (target as AIBar).apply {
                if (hasFocus) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(inputText, 0)
                }
            }
        }
    }
}
