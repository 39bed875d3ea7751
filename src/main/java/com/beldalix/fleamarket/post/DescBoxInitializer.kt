/*
 * Returns the desc_box frame layout from the guide's inflated view, looked up by id on each
 * invoke.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.widget.IGFrameLayout

internal class DescBoxInitializer(private val guide: PublishGuideView) : Function0<IGFrameLayout> {

    override operator fun invoke(): IGFrameLayout {
        return guide.view.findViewById(R.id.desc_box)
    }
}
