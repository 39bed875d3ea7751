package com.beldalix.boost.ui.locale

import android.view.View
import androidx.appcompat.app.n_2

class LocaleDialogClickListener2(val dialog: LocaleSelectionDialog2, val ctx: n_2, val kind: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        // kind 0 builds the first content-view action; any other value, including negatives,
        // builds the second.
        when (kind) {
            0 -> { b4.b_2.w(v.c_2.I(dialog), null, null, dialog.createContentViewAction1(ctx), 3) }
            else -> { b4.b_2.w(v.c_2.I(dialog), null, null, dialog.createContentViewAction2(ctx), 3) }
        }
    }
}
