package com.beldalix.boost.widget

import plugin.BridgeResult
import plugin.Plugin

class WidgetInitializer: Plugin() {
    override fun configure(builder: BridgeResult) {
        // Links resolve with the context held by MarkdownSupport, not one given to this plugin.
        builder.linkResolver = ViewLinkResolver(MarkdownSupport.ctx)
    }
}
