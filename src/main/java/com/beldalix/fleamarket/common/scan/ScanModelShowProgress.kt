package com.beldalix.fleamarket.common.scan

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.EasyDialog

fun ScanModel.showProgress(act: AppCompatActivity): () -> Unit {
    var cancel: (() -> Unit)? = null
    runOnUI { cancel = EasyDialog.showProgress(act, act.getString(R.string.parsing_image)) }
    // Dismissal also goes through runOnUI and does nothing while cancel is still null.
    return { runOnUI { cancel?.invoke() } }
}
