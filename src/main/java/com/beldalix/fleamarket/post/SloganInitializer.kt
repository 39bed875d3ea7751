/*
 * Fetches the slogan linear layout from the guide's inflated view by id whenever it is invoked.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.widget.IGFLinearLayout

internal class SloganInitializer(private val guide: PublishGuideView) : Function0<IGFLinearLayout> {

    override operator fun invoke(): IGFLinearLayout {
        return guide.view.findViewById(R.id.slogan)
    }
}
