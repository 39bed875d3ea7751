package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import com.beldalix.boost.R
import io.noties.markwon.Markwon

class MarkdownLiteView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null
) : IGFText(ctx, attrs, 0) {

    fun setLinkHandler(handler: (String) -> Boolean) {
        // The handler is kept as a keyed tag on this view rather than in a field.
        setTag(R.id.linkInterceptor, handler)
    }

    fun setMarkdownText(text: String) {
        // This must be set before MarkdownSupport.markwon is first read, because the engine is
        // built from appContext.
        MarkdownSupport.appContext = ctx.applicationContext
        // The cast throws ClassCastException if the engine is any other implementation.
        val markwon = MarkdownSupport.markwon.value as Markwon
        // Markwon parses the text, renders it to spans (falling back to the raw text when nothing
        // renders) and sets it, with each plugin's hooks before and after setText.
        markwon.setMarkdown(this, text)
    }
}
