/*
 * Updates a feed row for a pin state: it shows the price container only while pinned and labels
 * the row with the operator's name.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.view.View

internal class PinUiUpdater(
    private val holder: PoolItemFeedHolder,
    private val model: PoolSceneModel,
    private val feedDO: PoolFeed,
    private val ctx: Context,
) : (Boolean) -> Unit {
    override fun invoke(pin: Boolean) {
        holder.priceContainerLayout.visibility = if (pin) View.VISIBLE else View.GONE
        val detailItem = model.headData.value as? PoolDetailItem
        val pondUserNick = detailItem?.detail?.poolOwnerNick ?: ""
        // A null or empty pin operator nick falls back to the pool owner's nick, or to empty text
        // when there is no head detail.
        val opName = feedDO.pinOperatorNick.takeUnless { it.isNullOrEmpty() } ?: pondUserNick
        holder.userNameText.text =
            ctx.getString(2131821044).replace("s%", opName)
    }
}
