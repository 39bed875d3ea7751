package com.beldalix.basics.router

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

/**
 * The risk panel's copy button: puts the url on the clipboard and closes the panel.
 */
internal class CopyClickListener(
    private val ctx: Context,
    private val url: String,
    private val dismiss: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("url", url))
        dismiss()
    }
}
