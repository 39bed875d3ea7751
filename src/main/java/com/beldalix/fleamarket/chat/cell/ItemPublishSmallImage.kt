package com.beldalix.fleamarket.chat.cell

import android.util.DisplayMetrics
import coil.request.h_2
import transform.RadiusTransformation

class ItemPublishSmallImage (private val holder:ItemPublishContentHolder) : (h_2) -> Unit {
    override fun invoke(builder: h_2) {
        builder.c(R.drawable.im_cover_loading)
        builder.b(R.drawable.im_cover_empty)

        val context = this.holder.cellEnv.activity()
        val metrics = context.resources.displayMetrics
        // 8dp converted to pixels
        val transform = 8.0f * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        // Scales by densityDpi/160; at 480 dpi the radius is 8 × 3 = 24 px.
        builder.f(RadiusTransformation(transform))
    }
}
