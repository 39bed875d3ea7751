/*
 * Builds the Markwon instance that MarkdownSupport creates lazily and shares. It reads
 * MarkdownSupport.appContext, which must already be set when invoked. It adds a Coil image plugin,
 * a theme plugin that trims spacing, and a WidgetInitializer plugin, and renders into spannable
 * buffers.
 */
package com.beldalix.boost.widget

import android.widget.TextView
import app.ext.buildImageLoader
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.coil.CoilImagesPlugin

/**
 * 构建共享的 Markdown 渲染实例，由 MarkdownSupport 懒加载使用
 */
object MarkwonProvider : () -> Markwon {

    override fun invoke(): Markwon {
        val context = MarkdownSupport.appContext
        // The capacity matches the three plugins added below.
        val plugins = ArrayList<MarkwonPlugin>(3)
        val bufferType = TextView.BufferType.SPANNABLE

        val storeContext = MarkdownSupport.appContext
        val loaderContext = MarkdownSupport.appContext
        // Coil fetches images referenced in Markdown through this loader.
        val imageLoader = loaderContext.buildImageLoader("markwon", null)
        plugins.add(CoilImagesPlugin.create(storeContext, imageLoader))

        val density = MarkdownSupport.appContext.resources.displayMetrics.density
        plugins.add(object : AbstractMarkwonPlugin() {
            override fun configureTheme(spacing: MarkwonTheme.Builder) {
                // Converts dp to px with rounding, so at density 2.75, 4 dp gives 11.5 and then 11
                // px; the zero values below remove those margins, widths and heights.
                spacing.blockMargin((4 * density + 0.5f).toInt())
                spacing.blockQuoteWidth(0)
                spacing.bulletListItemStrokeWidth((1 * density + 0.5f).toInt())
                spacing.codeBlockMargin(0)
                spacing.headingBreakHeight(0)
                spacing.thematicBreakHeight(0)
            }
        })
        plugins.add(WidgetInitializer())

        // The core plugin comes first; SPANNABLE is the buffer type later passed to setText.
        return Markwon.builder(context).usePlugins(plugins).bufferType(bufferType).build()
    }
}
