/*
 * Wraps the core's existing web view callback in an AgentWebViewClient. It is installed only in
 * debuggable builds.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.web.IgfWebViewCallback

internal object WebViewClientOverride : (IgfWebViewCallback) -> IgfWebViewCallback {
    override fun invoke(overrideWebViewClient: IgfWebViewCallback) =
        AgentWebViewClient(overrideWebViewClient)
}
