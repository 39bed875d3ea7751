/*
 * Returns the view with id upload from the guide's inflated view on each invoke.
 */
package com.beldalix.fleamarket.post

import android.view.View

internal class UploadInitializer(private val guide: PublishGuideView) : Function0<View> {

    override operator fun invoke(): View {
        return guide.view.findViewById(R.id.upload)
    }
}
