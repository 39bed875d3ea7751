/*
 * Returns the view with id anim from the guide's inflated view, found again on every invoke.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.widget.IGFPagView

internal class AnimInitializer(private val guide: PublishGuideView) : Function0<IGFPagView> {

    override operator fun invoke(): IGFPagView {
        return guide.view.findViewById(R.id.anim)
    }
}
