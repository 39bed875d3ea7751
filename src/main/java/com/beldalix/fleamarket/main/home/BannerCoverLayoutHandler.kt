package com.beldalix.fleamarket.main.home

import android.view.View

// The banner's kind of app.ui.listener.LayoutChangeHandler (kind 3), beside the holder that creates it.
class BannerCoverLayoutHandler(
    private val banner: HomeBannerHolder,
    private val item: BannerImage,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
                view.removeOnLayoutChangeListener(this)
                banner.adjustCoverHeight(item)
    }
}
