/*
 * Turns an editable text field into an amount entry for one currency. applyCurrency must run
 * first. It sets the currency that price and priceHint use for parsing and formatting, and
 * attaches the input filter, PriceTextWatcher and PriceEditorActionListener. These report amounts
 * back through the afterTextChanged and afterEditDone callbacks. Amounts are Long values converted
 * to and from text by I18nUtil, and a paste reports its amount through afterPaste.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.beldalix.core.util.CurrencyInfo
import com.beldalix.core.util.I18nUtil

class PriceInput @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null) : AppCompatEditText(ctx, attrs, 0) {

    lateinit var currency: CurrencyInfo

    var showHintIfEmpty = false

    fun applyCurrency(currency: CurrencyInfo) {
        this.currency = currency
        // The decimal flag and the input filter are set only when the currency has fraction
        // digits, so whole-unit currencies get a digits-only keyboard.
        inputType = if (currency.fractionDigits > 0) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_NUMBER
        if (currency.fractionDigits > 0) {
            filters = arrayOf<InputFilter>(CurrencyInputFilter(ctx, currency))
        }
        hint = I18nUtil.getAmountPattern(ctx, currency.code)
        // Each call adds one more watcher and replaces the action listener, so calling it again
        // leaves the earlier watchers attached.
        addTextChangedListener(PriceTextWatcher(this, currency))
        setOnEditorActionListener(PriceEditorActionListener(this))
    }

    var afterTextChanged: (value: Long?) -> Unit = {}
    var afterEditDone: (value: Long?) -> Unit = {}
    var afterPaste: (value: Long?) -> Unit = {}

    var price: Long?
        get() {
            // Reading this before applyCurrency has run throws, because currency is lateinit.
            return I18nUtil.parseAmount(ctx, text.toString(), currency.code)
        }
        set(value) {
            if (value == null) {
                setText("")
                return
            }
            var stringVal: String? = I18nUtil.formatAmount(ctx, currency.code, value)
            if (stringVal != null) {
                // Drop a zero fraction entirely, otherwise trim one trailing zero
                stringVal = if (stringVal.endsWith(".00") || stringVal.endsWith(".0") || stringVal.endsWith("."))
                    // For example, "12.50" becomes "12.5" and "12.00" becomes "12", and the cursor
                    // then moves to the end.
                    stringVal.substringBefore("." )
                else if (stringVal.contains(".") && stringVal.endsWith("0")) {
                    stringVal.dropLast(1)
                } else stringVal
                setText(stringVal)
                setSelection(stringVal.length)
            }
        }

    var priceHint: Long?
        get() {
            return I18nUtil.parseAmount(ctx, hint.toString(), currency.code)
        }
        set(value) {
            if (value == null) {
                hint = ""
                return
            }
            val stringVal: String? = I18nUtil.formatAmount(ctx, currency.code, value)
            if (stringVal != null) {
                hint = stringVal
            }
        }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Runs the menu action first, so that price parses the text after the paste.
        val result = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
           afterPaste.invoke(this.price)
        }
        return result
    }

}
