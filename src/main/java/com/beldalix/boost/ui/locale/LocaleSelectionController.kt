package com.beldalix.boost.ui.locale

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R
import com.beldalix.boost.widget.dialog.EasyDialog

class LocaleSelectionController {
    lateinit var model: LocaleSelectionState

    /**
     * Shows the country and language sheet; the result is the confirmed pair, or null when the
     * sheet is closed without a choice.
     */
    suspend fun show(activityContext: AppCompatActivity): LocaleResult? =
        EasyDialog.showBottomSheet(
            activityContext,
            title = activityContext.getString(R.string.aw),
            closable = false,
            builder = LocaleSelectionDialog.LocaleSelectionViewBuilder(this, activityContext)
        ) as LocaleResult?
}
