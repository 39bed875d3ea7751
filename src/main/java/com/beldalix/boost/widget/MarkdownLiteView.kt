package com.beldalix.boost.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import com.google.android.gms.common.internal.o_2
import com.google.common.reflect.t_2
import inlines.InlineSetup
import markdown.DefaultMarkdownEngine
import markdown.MarkdownSpannable
import markdown.MarkdownVisitor
import markdown.SpanBuilder
import markdown.VisitorFactory
import mdblock.BlockNodeParser
import mdnode.DocumentNode
import org.commonmark.internal.f_2
import org.commonmark.internal.k_2
import java.util.Collections

class MarkdownLiteView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null
) : IGFText(ctx, attrs, 0) {

    fun setLinkHandler(handler: (String) -> Boolean) {
        // The handler is kept as a keyed tag on this view rather than in a field.
        setTag(2131362471, handler)
    }

    fun setMarkdownText(text: String) {
        // This must be set before MarkdownSupport.markwon is first read, because the engine is
        // built from appContext.
        MarkdownSupport.appContext = ctx.applicationContext
        // The cast throws ClassCastException if the engine is any other implementation.
        val markwon = MarkdownSupport.markwon as DefaultMarkdownEngine
        val plugins = markwon.plugins
        val markdownParser = markwon.parser
        val documentParser = f_2(
            markdownParser.blockParserFactories,
            markdownParser.inlineParserFactory,
            markdownParser.delimiterProcessors
        )

        // 逐行解析，\r\n 视为一个换行
        var lineStart = 0
        while (true) {
            val length = text.length
            var lineEnd = lineStart
            while (true) {
                if (lineEnd >= length) {
                    lineEnd = -1
                    break
                }
                val c = text[lineEnd]
                if (c == '\n' || c == '\r') {
                    break
                }
                lineEnd++
            }

            if (lineEnd == -1) {
                // A trailing segment is fed only if it is non-empty. "a\n" feeds just "a", and
                // empty text feeds nothing but still produces a document.
                if (text.isNotEmpty() && (lineStart == 0 || lineStart < text.length)) {
                    documentParser.i(text.substring(lineStart))
                }
                // Open blocks are finalized before inline parsing runs over the block parsers.
                documentParser.f(documentParser.n)

                val inlineContext = InlineSetup(12, documentParser.k, documentParser.m)
                val inlineParser = k_2(inlineContext)
                for (blockParser in documentParser.o) {
                    (blockParser as BlockNodeParser).parseInlines(inlineParser)
                }
                val document = documentParser.l.b as DocumentNode

                // 已注册的后处理器无法执行，直接失败
                val postProcessors = markdownParser.postProcessors.iterator()
                if (postProcessors.hasNext()) {
                    if (postProcessors.next() != null) {
                        throw ClassCastException()
                    }
                    throw NullPointerException()
                }

                for (plugin in plugins) {
                    plugin.beforeRender()
                }

                val renderer = markwon.renderer
                val visitorBuilder = renderer.builder as VisitorFactory
                val configuration = renderer.configuration
                val renderProps = o_2(11)
                val blockHandler = visitorBuilder.configuration as Any? as t_2? ?: t_2()
                val spanBuilder = SpanBuilder()
                val nodes = Collections.unmodifiableMap(visitorBuilder.builder as Map<*, *>)
                val visitor = MarkdownVisitor(configuration, renderProps, spanBuilder, nodes, blockHandler)
                visitor.visit(document)

                val result = visitor.spanBuilder
                // Spans are copied onto a fresh MarkdownSpannable with their original ranges and
                // flags.
                var spanned: SpannableStringBuilder = MarkdownSpannable(result.text)
                for (span in result.spans) {
                    spanned.setSpan(span.what, span.start, span.end, span.flags)
                }
                // 渲染为空时回退为原始文本
                if (TextUtils.isEmpty(spanned) && markwon.fallbackToRaw && !TextUtils.isEmpty(text)) {
                    spanned = SpannableStringBuilder(text)
                }

                // Plugins see the final text before and after setText, in registration order.
                for (plugin in plugins) {
                    plugin.beforeSetText(this, spanned)
                }
                setText(spanned, markwon.bufferType)
                for (plugin in plugins) {
                    plugin.afterSetText(this)
                }
                return
            }

            documentParser.i(text.substring(lineStart, lineEnd))
            lineStart = lineEnd + 1
            // "\r\n" counts as one break, while a lone '\r' or '\n' each end a line. For "a\r\nb",
            // lineEnd is 1 and the next line starts at 3.
            if (lineStart < text.length && text[lineEnd] == '\r' && text[lineStart] == '\n') {
                lineEnd += 2
                lineStart = lineEnd
            }
        }
    }
}
