/*
 * Click listener that launches one of two coroutine actions from LocaleSelectionDialog2 in the
 * dialog's lifecycleScope. A kind of 0 picks createContentViewAction1, and any other value picks
 * createContentViewAction2; both are given the activity.
 */
package com.beldalix.boost.ui.locale

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LocaleDialogClickListener2(val dialog: LocaleSelectionDialog2, val ctx: AppCompatActivity, val kind: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> { dialog.lifecycleScope.launch(block = dialog.createContentViewAction1(ctx)) }
            else -> { dialog.lifecycleScope.launch(block = dialog.createContentViewAction2(ctx)) }
        }
    }
}
