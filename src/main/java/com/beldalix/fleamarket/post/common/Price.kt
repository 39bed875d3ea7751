/*
 * Shows a product's price row and opens price entry when it is tapped. A tap first checks the
 * AIModel found in the unit model's hub. While that model is requesting or generating, or its
 * panel is cancelled, only a toast appears; otherwise the hub's PriceInput shows its input. The
 * text is rebuilt from the unit model's price, special and price alert LiveData, so a change to
 * any one of them redraws the row.
 */
package com.beldalix.fleamarket.post.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.modular.UnitView
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.CancelledState
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.AiRequestingState

@SuppressLint("ViewConstructor")
class Price @JvmOverloads constructor(
    override val ctx: Context,
    attr: AttributeSet? = null
) : UnitView(ctx, attr, 0, 0) {
    /**
     * The context must be an AppCompatActivity, because it is cast here; it is the lifecycle owner
     * for the observers and the source of strings and toasts.
     */
    val act = ctx as AppCompatActivity
    /**
     * Inflating with attachToRoot true returns this view itself, so view and this are the same
     * object.
     */
    private val view by lazy { LayoutInflater.from(ctx).inflate(R.layout.post_product_price_item_view, this,true)}
    private val unitModelDelegate = lazy { ViewModelProvider(this)[PriceModel::class.java] }
    private val priceIcon: ImageView = view.findViewById(2131362341)
    private val priceText: TextView = view.findViewById(R.id.product_price)
    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }

    init {
        // 拦截整个条目的点击
        view.setOnClickListener { }
    }

    companion object { const val DEFAULT_STYLE = 0 }
    override val unitModel get() = unitModelDelegate.value

    override fun onFirstAttach() {
        // This listener replaces the empty one set in init, because view is this.
        setOnClickListener {
            val price = this
            // If the hub or AIModel is missing, the safe-call chain yields null and the check is
            // false, so the tap falls through to the cancelled check.
            if ((price.unitModel.hub?.find(PostObserver::class.java) { true } as AIModel?)?.state?.value is AiRequestingState ||
                (price.unitModel.hub?.find(PostObserver::class.java) { true } as AIModel?)?.state?.value is AiGeneratingState
            ) {
                val act = price.act
                act.let {
                    ToastShower.showToast(it, it.getString(R.string.ai_generating))
                }
            } else {
                val state = (price.unitModel.hub
                    ?.find(PostObserver::class.java) { true } as AIModel?)?.panelState?.value
                if (state is CancelledState) {
                    val act = price.act
                    act.let { ToastShower.showToast(it, it.getString(R.string.ai_cancelled)) }
                } else {
                    // With no hub or no PriceInput registered, the tap does nothing.
                    price.unitModel.hub?.find(PriceInput::class.java) { true }?.showInput()
                }
            }
        }

        // The branches run in priority order, and free wins over any price. Price 100 with low
        // price 80 gives "<100> | <low-price label> <80>", while a single value is shown alone. A
        // free value of false is treated like null.
        val observer: (Long?, Boolean?, Long?) -> Unit = { price, free, lowPrice ->
            if (free == true) {
                priceText.text = act.getString(R.string.product_price_gift)
            } else if (price == null && lowPrice == null) {
                priceText.text = act.getString(R.string.post_product_price_empty_hint)
            } else if (price != null && lowPrice != null) {
                val priceString = I18nUtil.formatAmount(ctx, unitModel.currency.code, price)
                val priceAlertString =
                    act.getString(R.string.product_low_price) + " " + I18nUtil.formatAmount(ctx, unitModel.currency.code, lowPrice)
                priceText.text = "$priceString | $priceAlertString"
            } else if (price != null) {
                priceText.text = I18nUtil.formatAmount(ctx, unitModel.currency.code, price)
            } else if (lowPrice != null) {
                priceText.text =
                    act.getString(R.string.product_low_price) + " " + I18nUtil.formatAmount(ctx, unitModel.currency.code, lowPrice)
            }
        }
        // Each source passes its new value and reads the other two current values, so the row
        // always reflects all three.
        unitModel.priceAlert.observe(act) { v -> observer(unitModel.priceValue.value, unitModel.special.value, v) }
        unitModel.priceValue.observe(act) { v -> observer(v, unitModel.special.value, unitModel.priceAlert.value) }
        unitModel.special.observe(act) { v -> observer(unitModel.priceValue.value, v, unitModel.priceAlert.value) }
    }
}
