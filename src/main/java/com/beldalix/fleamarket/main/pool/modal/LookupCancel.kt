package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.R

/** Shows a transient spinner and returns the cancel callback produced by
 *  [EasyDialog.showProgress]. */
internal fun lookupCancel(act: AppCompatActivity, view: View): () -> Unit =
    EasyDialog.showProgress(act, view.context.getString(R.string.string_reject), false)
