package com.beldalix.fleamarket.agent

import android.view.View
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

/**
 * Supplies the price editor view for a bottom sheet; the sheet's action must also implement
 * BottomSheetCallbacks.
 */
internal class EditPriceBuilder(
    private val host: AgentChatContentView,
    private val model: AgentWebViewModel,
    private val price: PriceEdit,
) : (BottomSheetAction) -> View {
    override fun invoke(buildCtx: BottomSheetAction) =
        PriceEditView(host.context, model, price) { (buildCtx as BottomSheetCallbacks).onResult(it) }
}
