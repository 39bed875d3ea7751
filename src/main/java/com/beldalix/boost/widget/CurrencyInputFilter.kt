/*
 * InputFilter for amount fields. It builds the text the edit would produce and returns "" to block
 * the edit if the parsed amount is above 99,999,999,999,999 or has more decimals than the currency
 * allows. Otherwise it returns null, which lets the edit through unchanged.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import com.beldalix.core.util.CurrencyInfo
import com.beldalix.core.util.I18nUtil

class CurrencyInputFilter(
    val context: Context,
    val currency: CurrencyInfo
) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // When there is nothing to compare, null accepts the edit as it is.
        if (source == null || dest == null) return null

        // 1. Handle a typed dot
        if (source == ".") {
            // A single typed dot into an empty field becomes "0.", and a second dot is dropped.
            if (dest.isEmpty()) return "0."
            if (dest.contains(".")) return ""
        }

        // 2. Split the existing text around the replaced range
        val currentText = dest.toString().substring(0, dstart)
        val addedText = source.toString()
        val trailingText = dest.toString().substring(dend)

        // 3. Virtual final string
        val finalText = currentText + addedText + trailingText

        // If the amount cannot be parsed, it counts as 0 and passes the range check.
        val amt = I18nUtil.parseAmount(context, finalText, currency.code)

        // 4. Range check
        if ((amt ?: 0L) > 99999999999999L) return ""

        // 5. Precision check
        val dotIndex = finalText.indexOf(".")
        if (dotIndex >= 0) {
            // For example, in "12.345" the dot is at index 2 of 6 characters, which gives 3
            // decimals, so a currency with 2 fraction digits rejects the edit.
            val decimalCount = finalText.length - dotIndex - 1
            if (decimalCount > currency.fractionDigits) return ""
        }

        return null
    }
}
