package com.beldalix.boost.widget

import android.widget.TextView
import app.ext.buildImageLoader
import app.imageloader.TextViewImageHandler
import coil.request.o_2
import com.beldalix.fleamarket.main.pool.modal.DefaultExecutorPool
import com.beldalix.fleamarket.post.HttpUtil
import defaults.DefaultResolver
import drawable.EmptyDrawableLoader
import imagestore.ImageStore
import markdown.DefaultMarkdownEngine
import markdown.MarkdownConfiguration
import markdown.MarkdownEngine
import markdown.MarkdownPlugin
import markdown.VisitorFactory
import markdown.core.CorePlugin
import markdown.core.Theme
import markdown.core.ThemeBuilder
import markdown.ext.ThemedPlugin
import mdparser.MarkdownParser
import setup.ParserBuilder
import java.util.Collections

/**
 * 构建共享的 Markdown 渲染实例，由 MarkdownSupport 懒加载使用
 */
object MarkwonProvider : () -> MarkdownEngine {

    /**
     * Each call builds a new engine from the application context held in MarkdownSupport.
     */
    override fun invoke(): MarkdownEngine {
        val context = MarkdownSupport.appContext
        val plugins = ArrayList<MarkdownPlugin>(3)
        val bufferType = TextView.BufferType.SPANNABLE
        plugins.add(CorePlugin())

        val storeContext = MarkdownSupport.appContext
        val loaderContext = MarkdownSupport.appContext
        val imageLoader = buildImageLoader(loaderContext, "markwon", null)
        plugins.add(TextViewImageHandler(ImageStore(storeContext), imageLoader))

        val density = MarkdownSupport.appContext.resources.displayMetrics.density
        val spacing = ThemeBuilder()
        // At density 3, 4dp gives 12.5, which becomes 12px.
        spacing.blockMargin = (4 * density + 0.5f).toInt()
        spacing.blockQuoteWidth = 0
        spacing.bulletListItemStrokeWidth = (1 * density + 0.5f).toInt()
        spacing.codeBlockMargin = 0
        spacing.headingBreakHeight = 0
        spacing.thematicBreakHeight = 0
        plugins.add(ThemedPlugin(spacing))
        plugins.add(WidgetInitializer())

        if (plugins.isEmpty()) {
            throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
        }

        // 去重并把核心插件放到最前面
        val orderedPlugins = ArrayList<MarkdownPlugin>(plugins.size)
        val visiting = HashSet<MarkdownPlugin>(3)
        // Duplicates, judged by equals, are dropped. CorePlugin and its subclasses go to index 0
        // so they configure before every other plugin. If there are several, the last one seen
        // ends up first.
        for (plugin in plugins) {
            if (!orderedPlugins.contains(plugin)) {
                if (visiting.contains(plugin)) {
                    throw IllegalStateException("Cyclic dependency chain found: $visiting")
                }
                visiting.add(plugin)
                visiting.remove(plugin)
                if (!orderedPlugins.contains(plugin)) {
                    if (CorePlugin::class.java.isAssignableFrom(plugin.javaClass)) {
                        orderedPlugins.add(0, plugin)
                        continue
                    }
                    orderedPlugins.add(plugin)
                }
            }
        }

        val parserBuilder = ParserBuilder(22)
        val themeDensity = context.resources.displayMetrics.density
        val themeBuilder = ThemeBuilder()
        themeBuilder.headingBreakHeight = -1
        themeBuilder.thematicBreakHeight = -1
        // Dp values are converted to pixels with rounding. For example, 8dp at density 2.75 gives
        // 22.5, which becomes 22.
        themeBuilder.codeBlockMargin = (8 * themeDensity + 0.5f).toInt()
        themeBuilder.blockMargin = (24 * themeDensity + 0.5f).toInt()
        themeBuilder.blockQuoteWidth = (4 * themeDensity + 0.5f).toInt()
        themeBuilder.bulletListItemStrokeWidth = (1 * themeDensity + 0.5f).toInt()
        themeBuilder.headingBreakHeight = (1 * themeDensity + 0.5f).toInt()
        themeBuilder.thematicBreakHeight = (4 * themeDensity + 0.5f).toInt()

        val configurationBuilder = MarkdownConfiguration()
        val visitorBuilder = VisitorFactory()
        val spansBuilder = SpanFactoryBuilder(3)
        // Every plugin configures all four builders in orderedPlugins order before any of them is
        // read.
        for (plugin in orderedPlugins) {
            plugin.configureParser(parserBuilder)
            plugin.configureConfiguration(configurationBuilder)
            plugin.configureVisitor(visitorBuilder)
            plugin.configureSpansFactory(spansBuilder)
        }

        val theme = Theme(themeBuilder)
        val spansFactory = o_2()
        // This is a read-only view of spansBuilder.factories, not a copy.
        spansFactory.a = Collections.unmodifiableMap(spansBuilder.factories)
        configurationBuilder.theme = theme
        configurationBuilder.spansFactory = spansFactory
        // Defaults are filled only where no plugin set a value, so plugin choices take precedence.
        if (configurationBuilder.drawableLoader == null) {
            configurationBuilder.drawableLoader = EmptyDrawableLoader()
        }
        if (configurationBuilder.syntaxHighlight == null) {
            configurationBuilder.syntaxHighlight = HttpUtil()
        }
        if (configurationBuilder.linkResolver == null) {
            configurationBuilder.linkResolver = DefaultResolver(0, 0, 0)
        }
        if (configurationBuilder.imageDestinationProcessor == null) {
            configurationBuilder.imageDestinationProcessor = DefaultExecutorPool(null)
        }
        if (configurationBuilder.imageSizeResolver == null) {
            configurationBuilder.imageSizeResolver = DefaultResolver(0, 0, 0)
        }

        // Only these fields are copied from configurationBuilder into the configuration the
        // renderer receives.
        val configuration = MarkdownConfiguration()
        configuration.theme = theme
        configuration.drawableLoader = configurationBuilder.drawableLoader
        configuration.syntaxHighlight = configurationBuilder.syntaxHighlight
        configuration.linkResolver = configurationBuilder.linkResolver
        configuration.imageDestinationProcessor = configurationBuilder.imageDestinationProcessor
        configuration.imageSizeResolver = configurationBuilder.imageSizeResolver
        configuration.spansFactory = spansFactory

        val renderer = VisitorFactory(visitorBuilder, configuration)
        val parser = MarkdownParser(parserBuilder)
        val enabledPlugins = Collections.unmodifiableList(orderedPlugins)
        // SPANNABLE is the buffer type later passed to setText.
        return DefaultMarkdownEngine(bufferType, parser, renderer, enabledPlugins, true)
    }
}
