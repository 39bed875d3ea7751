/*
 * Builds a page for editing one PriceEdit, which covers postage and a free-or-range price.
 * Construction first tidies the incoming data so that a free flag wins over any amounts. It then
 * publishes the same object in result. Click handlers change that current value in place and then
 * call updatePriceMayNeed, and the result observer redraws the radio icons and the postage text.
 * The price inputs get their currency from the data's code. They, the keyboard watcher and the
 * confirm button each receive the shared updatePriceMayNeed and this view.
 */
package com.beldalix.fleamarket.agent

import android.content.Context
import android.graphics.Point
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.MutableLiveData
import coil.load
import com.beldalix.boost.widget.FitLayoutScrollerView
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.LifecycleSupportView
import com.beldalix.boost.widget.PriceInput
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R

class PriceEditView(
    override val ctx: Context,
    model: AgentWebViewModel,
    data: PriceEdit,
    setResult: (Any)->Unit
) : LifecycleSupportView(ctx) {

    /**
     * This is the screen height in pixels. It sizes both buffer views and sets the starting scroll
     * offset, so on a 2400 px screen the view starts scrolled to y = 2400, which is exactly the
     * height of the top buffer.
     */
    val scrollBufferHeight = ctx.resources.displayMetrics.heightPixels
    val result = MutableLiveData<PriceEdit>()
    val root = View.inflate(ctx, R.layout.page_group_price_edit, this)
    val scroller = root.findViewById<FitLayoutScrollerView>(R.id.scroller)
    val fixedPrice = root.findViewById<View>(R.id.fixedPrice)
    val fixedPriceIcon = root.findViewById<IGFImage>(R.id.fixedPriceIcon)
    val freeShip = root.findViewById<View>(R.id.freeShip)
    val freeShipIcon = root.findViewById<IGFImage>(R.id.freeShipIcon)
    val postageInput = root.findViewById<PriceInput>(R.id.postage_input)
    val faceSwitch = root.findViewById<SwitchCompat>(R.id.face_switch)
    val conform = root.findViewById<View>(R.id.conform)

    val lowerInput = root.findViewById<PriceInput>(R.id.lower_input).apply {
        showHintIfEmpty = true
    }
    val upperInput = root.findViewById<PriceInput>(R.id.upper_input).apply {
        showHintIfEmpty = true
    }
    val freeSell = root.findViewById<View>(R.id.freeSell)
    val freeSellIcon = root.findViewById<ImageView>(R.id.freeSellIcon)
    val topScrollBufferView = root.findViewById<View>(R.id.topScrollBufferView)
    val bottomScrollBufferView = root.findViewById<View>(R.id.bottomScrollBufferView)

    init {
        topScrollBufferView.layoutParams.height = scrollBufferHeight
        bottomScrollBufferView.layoutParams.height = scrollBufferHeight
        scroller.apply {
            reachedTarget = false
            targetPoint = Point(0, scrollBufferHeight)
            scrollTo(0, scrollBufferHeight)
            // Free shipping wins over a postage amount. With freeShipping true and shipPrice 500,
            // shipPrice becomes null. With freeShipping null and shipPrice 500, freeShipping
            // becomes false. With both null, both stay null.
            if (data.freeShipping == true) {
                data.shipPrice = null
            } else {
                if ((data.shipPrice ?: 0L) > 0L) {
                    data.freeShipping = false
                }
            }
            // A free price clears both bounds. Otherwise free is set to false only when both
            // bounds are positive. With lowerPrice 100 and upperPrice null, free keeps whatever
            // value it had, including null.
            if (data.free == true) {
                data.apply {
                    lowerPrice = null
                    upperPrice = null
                }
            } else {
                if ((data.lowerPrice ?: 0L) > 0L && (data.upperPrice ?: 0L) > 0L) {
                    data.free = false
                }
            }
        }
        // result holds the caller's own object, not a copy, so every handler below edits the
        // passed-in PriceEdit directly.
        result.value = data
        // Writes the typed prices and postage back into result (UpdatePriceMayNeed); the clicks
        // below change the current value in place first.
        val updatePriceMayNeed = UpdatePriceMayNeed(this)
        // Each click flips freeShipping, with null counted as false. Turning it on unchecks the
        // face switch, which re-enables postageInput through the listener below. It also clears
        // shipPrice and shows "0". Turning it off only swaps the icon and leaves shipPrice null.
        freeShip.setOnClickListener {
            val data = result.value!!
            data.freeShipping = !(data.freeShipping.orFalse)
            if (data.freeShipping == true) {
                faceSwitch.isChecked = false
                freeShipIcon.load(R.drawable.icon_radio_selected)
                data.shipPrice = null
                postageInput.setText("0")
            } else {
                freeShipIcon.load(R.drawable.icon_radio_uselected)
            }
            updatePriceMayNeed()
        }
        // This handler only ever sets freeShipping to false, so repeated clicks change nothing
        // further. A postage amount cleared earlier is not restored.
        fixedPrice.setOnClickListener {
            val data = result.value!!
            data.freeShipping = false
            fixedPriceIcon.load(R.drawable.icon_radio_selected)
            freeShipIcon.load(R.drawable.icon_radio_uselected)
            updatePriceMayNeed()
        }
        // The switch only enables or disables the postage field and never touches result.
        faceSwitch.setOnCheckedChangeListener { _, isChecked ->
            postageInput.isEnabled = !isChecked
        }
        // When leaving free, the range is restored from priceBegin and priceEnd, each defaulting
        // to 0. For example, priceBegin 100 and priceEnd 300 give lower 100 and upper 300 with
        // free false. When entering free, or when free is null, both bounds become 0 rather than
        // null, and free becomes true.
        freeSell.setOnClickListener {
            val data = result.value!!
            data.apply {
                if (free == true) { // 免费的状态，我们要改变成区间
                    lowerPrice = data.priceBegin ?: 0L
                    upperPrice = data.priceEnd ?: 0L
                } else {
                    lowerPrice = 0
                    upperPrice = 0
                }
                free = !(free.orFalse)
            }
            updatePriceMayNeed()
        }

        // Postage text is rewritten only for a positive shipPrice, so null or 0 leaves the field
        // as it is, for instance the "0" set by the free-shipping click. The two shipping icons
        // always show opposite states, and a null freeShipping shows fixed price as selected.
        result.observeWithCancel(
            this,
            action = {
                it.shipPrice.orZero.let {
                    if (it > 0) {
                        postageInput.setText("$it")
                    }
                }
                freeShipIcon.load(if (it.freeShipping.orFalse) R.drawable.icon_radio_selected else R.drawable.icon_radio_uselected)
                fixedPriceIcon.load(if (it.freeShipping.orFalse) R.drawable.icon_radio_uselected else R.drawable.icon_radio_selected)
                freeSellIcon.load(if (it.free.orFalse) R.drawable.icon_radio_selected else R.drawable.icon_radio_uselected)
            }
        )

        // Both the null currency and a failed lookup throw inside runCatching. The raw code is
        // then shown in a toast, and no currency is applied to the inputs.
        data.apply {
            kotlin.runCatching {
                I18nUtil.getCurrencyByCode(ctx, currency!!)!!.also { currencyData ->
                    postageInput.applyCurrency(currencyData)
                    lowerInput.applyCurrency(currencyData)
                    upperInput.applyCurrency(currencyData)
                }
            }.onFailure {
                Toast.makeText(ctx, "不支持币种:${currency}", Toast.LENGTH_SHORT).show()
            }
            // Each price field gets its own done-editing handler, built from the shared
            // updatePriceMayNeed and this view.
            postageInput.afterEditDone = PostageInputHideKeyboard(updatePriceMayNeed, this@PriceEditView)
            upperInput.afterEditDone = UpperInputHideKeyboard(updatePriceMayNeed, this@PriceEditView)
            lowerInput.afterEditDone = LowerInputHideKeyboard(updatePriceMayNeed, this@PriceEditView)

            // 区间上下限设置
            upperInput.afterTextChanged = UpperPriceChanged(this@PriceEditView)
            lowerInput.afterTextChanged = LowerPriceChanged(this@PriceEditView)
        }

        run {
            // The context must be an AppCompatActivity, otherwise construction throws
            // ClassCastException. The first value of the watcher pair is observed, and the whole
            // pair is also handed to the observer.
            val keyboardWatcher = EasyLayout.getSoftKeyboardWatcher(ctx as AppCompatActivity)
            keyboardWatcher.first.observeWithCancel(
                this,
                action = KeyboardScrollObserver(
                    updatePriceMayNeed,
                    this,
                    keyboardWatcher
                )
            )
        }
        // The confirm button receives the caller's setResult along with the shared update
        // function.
        conform.setOnClickListener(ClickActionListener(updatePriceMayNeed, this, setResult, 1))
    }
}

/**
 * Treats a null flag as false.
 */
private val Boolean?.orFalse: Boolean get() = this ?: false

/**
 * Treats a null amount as 0.
 */
private val Long?.orZero: Long get() = this ?: 0L
