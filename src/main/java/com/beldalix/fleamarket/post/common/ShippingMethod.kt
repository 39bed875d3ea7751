/*
 * A form row that shows the chosen shipping method and lets the user change it. On first attach it
 * sets a throttled click that logs a tracking event, asks the price module for a suggested price
 * when it has none, then opens a bottom sheet whose result is written into priceState. It also
 * observes priceState, so each new ShippingInfo is rendered as text by updateContent.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.observeWithCancel
import com.beldalix.core.util.setThrottledClickListener

class ShippingMethod @JvmOverloads constructor(
    override val ctx: Context,
    attrs: AttributeSet? = null
) : UnitView(ctx, attrs, 0, 0) {

    /**
     * Resolved lazily through a ViewModelProvider scoped to this view, so repeated reads return
     * the same instance.
     */
    override val unitModel: ShippingMethodModel by lazy {
        ViewModelProvider(this)[ShippingMethodModel::class.java]
    }

    private val view by lazy { inflate(ctx, R.layout.pi_view_shipping_method, this) }
    private val content: TextView by lazy { view.findViewById(R.id.pi_shippingMethod_content) }
    /**
     * Non-null asserted, so if no page tracker is found the first click throws.
     */
    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }

    /**
     * Reading the lazy view inflates the layout during construction, before content or the tracker
     * is read.
     */
    init {
        view
    }

    override fun onFirstAttach() {
        setThrottledClickListener {
            utPageObj.utClick(ctx, "shippingMethodEnter") {
                it.put("sessionId", unitModel.sessionId)
            }

            // Request a suggested price once if the price module has none yet
            val priceModel = unitModel.hub?.find(PriceModel::class.java, SuggestPriceRequireFilter)
            val suggestPrice = priceModel?.suggestPrice?.value
            // Runs only when the module exists but has no value yet, so a missing price module is
            // skipped and repeated clicks refetch only until a value arrives.
            if (suggestPrice == null && priceModel != null) {
                priceModel.runInScope { priceModel.getSuggestPriceMtop(ctx) }
            }

            unitModel.runInScope {
                EasyDialog.showBottomSheet<ShippingInfo>(
                    ctx as AppCompatActivity,
                    title = ctx.getString(R.string.pi_setShippingMethod),
                    backgroundColor = Color.parseColor("#FAFAFA"),
                    heightRatio = 0.86f,
                ) { buildCtx ->
                    ShippingMethodView(ctx, unitModel) {
                        // Hands the selection back as the value that showBottomSheet returns.
                        buildCtx.setResult(it)
                    }
                }?.let {
                    // A null result leaves the chosen method unchanged.
                    unitModel.runOnUI { unitModel.priceState.setValue(it) }
                }
            }
        }
        // The chosen method renders through updateContent; a null value throws.
        unitModel.priceState.observeWithCancel(this) { updateContent(it!!) }
    }

    private fun ShippingMethod.updateContent(shippingInfo: ShippingInfo) {
        val currency = unitModel.currency
        val cost = shippingInfo.postage?.let { I18nUtil.formatAmount(ctx, currency.code, it) }

        // For example, freeShip true with postage 5 matches no branch and is only logged, which
        // leaves the previous text in place.
        if (shippingInfo.freeShip == null && shippingInfo.postage == null) {
            content.setText(R.string.pi_setShippingMethod)
        } else if (shippingInfo.postage == null && shippingInfo.freeShip == true) {
            content.text = ctx.getString(R.string.pi_freeShipping)
        } else if (shippingInfo.postage != null && shippingInfo.freeShip == null) {
            content.text = ctx.getString(R.string.pi_othersUSPS) + " " + cost
        } else {
            DebugLogger.error("shippingMethod", "unsupported shippingMethodOpt: " + JSON.toJSONString(shippingInfo))
        }
    }

}
