/*
 * Returns the slogan_desc view from the guide's inflated view, found by id on each invoke.
 */
package com.beldalix.fleamarket.post

import android.view.View

internal class SloganDescInitializer(private val guide: PublishGuideView) : Function0<View> {

    override operator fun invoke(): View {
        return guide.view.findViewById(R.id.slogan_desc)
    }
}
