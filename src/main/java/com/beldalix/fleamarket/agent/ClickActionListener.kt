/*
 * A single click listener class serving two jobs, chosen by selector. Selector 0 casts the three
 * arguments to a view model, an input view and a web view and forwards them to
 * SetSendAction.onSendClicked. Any other value treats them as a refresh callback, a PriceEditView
 * and a result consumer, then validates the edited price before handing it on. Argument types must
 * match the selector, or the casts throw ClassCastException on click.
 */
package com.beldalix.fleamarket.agent

import android.view.View
import android.widget.Toast
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.R

/**
 * 点击监听器，按 selector 分别处理发送和确认价格编辑（打开任务列表: TaskListClickListener）
 */
class ClickActionListener(
    private val arg1: Any?,
    private val arg2: View,
    private val arg3: Any?,
    private val selector: Int
): View.OnClickListener {
    override fun onClick(v: View) {
        when(selector) {
            0->{
                SetSendAction.onSendClicked(arg1 as AgentWebViewModel, arg2 as AgentInputView, arg3 as LongLifeCycleWebView, v)
            }
            else->{
                val updatePriceMayNeed = arg1 as ()-> Unit
                val priceEditView = arg2 as PriceEditView
                val setResult  = arg3 as (PriceEdit)->Unit
                // Runs before result is read, so the checks below see whatever it changes.
                updatePriceMayNeed()
                // Unless the item is free, lower above upper is rejected with a toast and no
                // result; missing prices count as 0, e.g. lower 500 and upper null gives 500 > 0
                // and is rejected.
                if(priceEditView.result.value?.free != true && (priceEditView.result.value?.lowerPrice?:0L ) > (priceEditView.result.value?.upperPrice?:0L)){ Toast.makeText(priceEditView.ctx, priceEditView.ctx.getString(R.string.highest_greater_than_lowest), Toast.LENGTH_SHORT).show(); return }
                // Unless shipping is free, a shipping price must be present; a null one shows a
                // toast and stops.
                if(priceEditView.result.value?.freeShipping != true && priceEditView.result.value?.shipPrice == null){
                    Toast.makeText(priceEditView.ctx, priceEditView.ctx.getString(R.string.unknown_shipping_cost), Toast.LENGTH_SHORT).show()
                    return
                }
                // Nulls become 0 or false here, while currency passes through as it is, possibly
                // null.
                setResult(
                    PriceEdit(
                        priceEditView.result.value?.upperPrice?:0L,
                        priceEditView.result.value?.lowerPrice?:0L,
                        currency = priceEditView.result.value?.currency,
                        shipPrice = priceEditView.result.value?.shipPrice?:0L,
                        freeShipping = priceEditView.result.value?.freeShipping == true,
                        meetupPickup = priceEditView.result.value?.meetupPickup == true,
                        free = priceEditView.result.value?.free == true
                    )
                )
            }
        }
    }
}
