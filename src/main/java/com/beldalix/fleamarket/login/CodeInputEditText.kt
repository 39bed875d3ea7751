/*
 * An EditText that keeps the caret pinned to the end of its text and lets the hosting page take
 * over pasting. onSelectionChanged collapses any caret move or selection back to the end.
 * onTextContextMenuItem passes the first clipboard item's text to onPaste before it falls back to
 * default handling.
 */
package com.beldalix.fleamarket.login

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CodeInputEditText @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(ctx, attrs, 0) {

    /**
     * Returning true consumes the paste; false or no callback lets the default paste run.
     */
    var onPaste: ((String) -> Boolean)? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val len = text?.length ?: 0
        if (len == 0) return
        // 光标和选区始终折叠到末尾
        if (selStart != len || selEnd != len) {
            // 折叠到末尾
            runCatching { setSelection(len) }
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // 拦截粘贴
        if (id == android.R.id.paste) {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = cm.primaryClip
            if (clip != null && clip.itemCount > 0) {
                val text = clip.getItemAt(0).text?.toString().orEmpty()
                if (text.isNotEmpty()) {
                    // 交给页面处理粘贴
                    if (onPaste?.invoke(text) == true) return true
                }
            }
        }
        // 其它菜单项（复制等）交给系统默认
        return super.onTextContextMenuItem(id)
    }
}
