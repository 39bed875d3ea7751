/*
 * Resolves link clicks for Markwon, first offering each link to an interceptor stored in the
 * view's tag.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.view.View
import io.noties.markwon.LinkResolver

import com.beldalix.boost.R
import com.beldalix.boost.globalRun

class ViewLinkResolver(val context: Context): LinkResolver {
    override fun resolve(v: View, link: String) {
        // A missing tag, or an interceptor that returns false, lets the link fall through to
        // resolveLink.
        val interceptor = v.getTag(R.id.linkInterceptor) as ((String) -> Boolean)?
        val intercepted = interceptor?.invoke(link) == true
        if (intercepted) return

        context.globalRun { resolveLink(link) }
    }
}
