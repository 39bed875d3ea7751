/*
 * Builds the content view for a bottom sheet that asks the user to confirm a phone number. It
 * inflates the layout, shows the prompt with the code and number on the next line, and wires the
 * cancel and confirm buttons to report false or true as the sheet's result.
 */
package com.beldalix.fleamarket.login

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.fleamarket.R

internal class PhoneNumberConfirmDialog(
    private val act: AppCompatActivity,
    private val phoneCode: String,
    private val phoneNum: String,
) : (BottomSheetCallbacks<Any?>) -> View {
    override fun invoke(buildCtx: BottomSheetCallbacks<Any?>): View {
        val v: View = View.inflate(act, R.layout.view_sure_phone, null)
        val messageTv = v.findViewById<TextView>(R.id.tvMessage)
        val warningText = act.getString(R.string.sure_phone).toString()
        // Code and number are joined with no separator, so "+1" and "5550100" give "+15550100".
        messageTv.text = warningText + "\n" + phoneCode + phoneNum
        
        val cancelBtn = v.findViewById<View>(R.id.btnCancel)
        // The sheet's result is whether the number was confirmed; cancel reports false.
        cancelBtn.setOnClickListener {
            buildCtx.setResult(false)
        }
        
        val confirmBtn = v.findViewById<View>(R.id.btnConfirm)
        confirmBtn.setOnClickListener {
            buildCtx.setResult(true)
        }
        return v
    }
}
