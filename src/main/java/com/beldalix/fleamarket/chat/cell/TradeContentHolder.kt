package com.beldalix.fleamarket.chat.cell

import android.view.View
import coil.request.ImageRequest
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.openUrl
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.R
import routing.openRoute
import transform.RoundedCorners

/**
 * Small images get a corner radius of densityDpi / 160 * 4 px, e.g. 12 px at 480 dpi.
 */
class TradeContentHolder(private val cellEnv: CellInfoProvider) {

    // Placeholder, error image and 4dp rounded corners for the small trade image.
    private val loadSmall: ImageRequest.Builder.() -> Unit = {
        placeholder(R.drawable.icon_cimg_placeholder)
        error(R.drawable.icon_cimg_error)
        val radius = cellEnv.getContext().resources.displayMetrics.densityDpi.toFloat() / 160 * 4f
        transformations(RoundedCorners(radius))
    }

    /**
     * Must be assigned before adjustWidth runs, or access throws.
     */
    lateinit var contentView: View

    // Re-applies the cell width when the content view no longer matches it.
    private fun adjustWidth() {
        // Updates only on a mismatch, so a bind with matching width requests no layout.
        if (contentView.width != cellEnv.getWidth()) {
            DebugLogger.log("ChatCell.requestLayout", false) {
                (cellEnv.getCellInfo().value ?: "recycled") + " scene-3"
            }
            contentView.layoutParams = contentView.layoutParams.apply {
                width = cellEnv.getWidth()
            }
        }
    }

    suspend fun openLink(link: String) {
        cellEnv.getContext().run {
            openUrl(link)
        }
    }

    /**
     * The same order id is sent under both "orderId" and "id".
     */
    private suspend fun openOrder(orderId: Long) {
        val router = cellEnv.getContext().moduleCenter.router
        val ctx = cellEnv.getContext()
        router.openRoute(
            ctx, "beldalix://orderDetail", map = mapOf(
                Pair("orderId", orderId),
                Pair("id", orderId)
            )
        )
    }

}
