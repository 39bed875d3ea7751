/*
 * Handles two click actions chosen by kind. Kind 0 records a clChange click and starts a country
 * change on a PosterFragment inside that fragment's lifecycle coroutine scope. Kind 1 checks the
 * entered text and submits the profile through a ProfileFragment. The fields are typed Any? so one
 * class can hold either set of objects, and each branch casts them back, so the objects passed
 * must match kind or the cast throws ClassCastException.
 */
package com.beldalix.fleamarket.login

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.widget.ToastShower
import kotlinx.coroutines.launch

/**
 * The secondary constructor always sets kind to 1. Any other kind value must come through this
 * primary constructor.
 */
class ChangeCountryOrStartClickListener(
    private val fragmentOrInput: Any?,
    private val hostActivity: Any?,
    private val label: Any?,
    private val imageOrFragment: Any?,
    private val model: Any?,
    private val kind: Int
) : View.OnClickListener {
    /**
     * The argument order differs from the fields: editText becomes fragmentOrInput, activity
     * hostActivity, autoStartNext label and fragment imageOrFragment, matching the casts in onClick1.
     */
    constructor(editText: EditText, fragment: ProfileFragment, activity: AppCompatActivity, model: LoginModel, autoStartNext: TextView) : this(editText, activity, autoStartNext, fragment, model, 1)

    override fun onClick(v: View) {
        // A kind other than 0 or 1 matches no branch, so the click does nothing.
        when (kind) {
            0 -> onClick0(v)
            1 -> onClick1(v)
        }
    }

    private fun onClick0(v: View) {
        val fragment = fragmentOrInput as PosterFragment
        val activity = hostActivity as AppCompatActivity
        val textView = label as TextView?
        val imageView = imageOrFragment as ImageView?
        val loginModel = model as LoginModel
        fragment.trackClick("clChange", null)
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            // Both views are cast as nullable but asserted here, so kind 0 needs non-null label
            // and image views.
            fragment.changeCountry(activity, textView!!, imageView!!, loginModel)
        }
    }
    private fun onClick1(v: View) {
        val editText = fragmentOrInput as EditText
        val fragment = imageOrFragment as ProfileFragment
        val activity = hostActivity as AppCompatActivity
        val loginModel = model as LoginModel
        val textView = label as TextView
        // Empty input returns without tracking or any message.
        if (editText.text.toString().length != 0) {
            fragment.trackClick("start", null)
            // 输入超过20个字符时提示
            if (editText.text.toString().length > 20) {
                // With 21 characters only the message is shown. With exactly 20, the profile is
                // submitted.
                val string = activity.getString(2131821016)
                ToastShower.show(activity, string)
            } else {
                loginModel.runOnUI {
                    fragment.submitProfile(loginModel, activity, textView)
                }
            }
        }
    }

}
