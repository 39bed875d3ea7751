/*
 * Markwon plugin that sets a ViewLinkResolver, built from MarkdownSupport.appContext, as the
 * configuration's link resolver.
 */
package com.beldalix.boost.widget

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration

class WidgetInitializer: AbstractMarkwonPlugin() {
    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.linkResolver(ViewLinkResolver(MarkdownSupport.appContext))
    }
}
