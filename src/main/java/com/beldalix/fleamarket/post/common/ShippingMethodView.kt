/*
 * Lets the seller pick free shipping or a fixed postage and then confirm the choice. The draft
 * choice lives in shippingMethod, which is seeded from the model's priceState. The two option
 * containers get click listeners with kinds 0 and 1, and ShippingMethodViewObserver kind 0 redraws
 * the icons, the postage field and the confirm button on each change. Typed postage reaches
 * shippingMethod only through updatePriceMayNeed, which runs on paste, edit done, keyboard close
 * and confirm; confirm then hands the current value to setResult.
 */
package com.beldalix.fleamarket.post.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.LifecycleSupportView
import com.beldalix.boost.widget.PriceInput
import com.beldalix.core.util.EasyLayout

@SuppressLint("ViewConstructor")
class ShippingMethodView internal constructor(
    override val ctx: Context,
    model: ShippingMethodModel,
    setResult: (ShippingInfo?) -> Unit
)
    : LifecycleSupportView(ctx) {
    /**
     * The layout is attached to this view, so root refers to this view.
     */
    val root = View.inflate(ctx, R.layout.post_common_shipping_view, this)

    /**
     * 固定邮费
     */
    val fixedPrice = root.findViewById<View>(R.id.post_product_shipping_mode_fixed_price_ctn)
    val fixedPriceIcon = root.findViewById<IGFImage>(R.id.post_product_shipping_mode_fixed_price_icon)

    val freeShip = root.findViewById<View>(R.id.post_product_shipping_mode_free_ship_ctn)
    val freeShipIcon = root.findViewById<IGFImage>(R.id.post_product_shipping_mode_free_ship_icon)
    val postageInputZone = root.findViewById<View>(R.id.post_common_shipping_fixed_postage_item_ipt_ctn)
    val postageInput = root.findViewById<PriceInput>(R.id.post_common_shipping_fixed_postage_item_ipt)
    val postageInputDesc = root.findViewById<TextView>(R.id.post_common_shipping_fixed_postage_item_refresh_desc)
    val conform = root.findViewById<View>(R.id.post_common_btn_conform_tv)
    /**
     * ShippingInfo(null, null) means no option is selected; the init block replaces it with the
     * model's state.
     */
    val shippingMethod = MutableLiveData(ShippingInfo(null, null))

    init {
        shippingMethod.value = model.priceState.value

        freeShip.setOnClickListener(ShippingMethodViewClickListener(this, 0))
        fixedPrice.setOnClickListener(ShippingMethodViewClickListener(this, 1))
        shippingMethod.observe(this, ShippingMethodViewObserver(this, 0))
        // The typed price is copied in only in fixed-postage mode, where freeShip is null and
        // postage is set. For example, postage 300 with 450 typed becomes postage 450. The new
        // value fires the kind 0 observer, which writes the price back and rechecks the button.
        val updatePriceMayNeed: () -> Unit = {
            val current = shippingMethod.value
            if (current != null && current.freeShip == null && current.postage != null) {
                shippingMethod.value = ShippingInfo(postage = postageInput.price, freeShip = null)
            }
        }

        /**
         * 价格输入框
         */
        postageInput.applyCurrency(model.currency)
        postageInput.afterPaste = { updatePriceMayNeed() }
        postageInput.afterEditDone = {
            updatePriceMayNeed()
            postageInput.clearFocus()
        }

        /**
         * 监听软键盘状态
         */
        val keyboardWatcher = EasyLayout.getSoftKeyboardWatcher(ctx as AppCompatActivity)
        // The price update runs only when the keyboard closes.
        keyboardWatcher.first.observe(this) { if (!(it as Boolean)) updatePriceMayNeed() }

        /**
         * 提交运费选择
         */
        // The price is updated before the current method is reported.
        conform.setOnClickListener {
            updatePriceMayNeed()
            setResult(shippingMethod.value)
        }

        // Kind 1 shows a non-empty refresh description under the postage field and hides the
        // description otherwise.
        model.refreshSignal.observe(this,
            ShippingMethodViewObserver(
                this,
                1
            )
        )
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
