/*
 * Makes a FrameLayout for the given activity, stores it as the provider's shared host container
 * before returning it.
 */
package com.beldalix.fleamarket

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

private class PrepareHostContainer(private val lla: AppCompatActivity) : () -> View {
    override fun invoke(): View {
        val view = FrameLayout(lla)
        LongLifeCycleWebViewProvider.hostContainer = view
        return view
    }
}
