/*
 * Inflates the item layout into the guide, and because a parent is given, the returned view is the
 * guide itself.
 */
package com.beldalix.fleamarket.post

import android.view.View

internal class ViewInitializer(private val guide: PublishGuideView) : Function0<View> {

    override operator fun invoke(): View {
        return View.inflate(guide.ctx, R.layout.igf_layout_mod_post_guide_item, guide)
    }
}
