package com.beldalix.fleamarket.agent

import android.view.View
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

/**
 * Supplies the price editor view for a bottom sheet; the edited price is the sheet's result.
 */
internal class EditPriceBuilder(
    private val host: AgentChatContentView,
    private val model: AgentWebViewModel,
    private val price: PriceEdit,
) : (BottomSheetCallbacks<PriceEdit>) -> View {
    override fun invoke(buildCtx: BottomSheetCallbacks<PriceEdit>) =
        PriceEditView(host.context, model, price) { buildCtx.setResult(it as PriceEdit?) }
}
