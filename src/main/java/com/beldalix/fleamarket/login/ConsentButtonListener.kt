/*
 * Routes a consent sheet button click to ConsentModalShowHandler: mode 0 calls the primary-button
 * handler and any other mode the secondary one, each given the activity, shared selection holder,
 * dialog and clicked view.
 */
package com.beldalix.fleamarket.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.BottomSheetAction
import kotlin.jvm.internal.Ref

class ConsentButtonListener(
    val activity: AppCompatActivity,
    val selection: Ref.ObjectRef<UserPrivacyConsentModal.UserSelection>,
    val dialog: BottomSheetAction,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> ConsentModalShowHandler.onPrimaryButtonClick(activity, selection, dialog, v)
            else -> ConsentModalShowHandler.onSecondaryButtonClick(activity, selection, dialog, v)
        }
    }
}
