/*
 * Returns the tag frame layout found by id in the guide's inflated view.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.widget.IGFrameLayout

internal class TagInitializer(private val guide: PublishGuideView) : Function0<IGFrameLayout> {

    override operator fun invoke(): IGFrameLayout {
        return guide.view.findViewById(R.id.tag)
    }
}
